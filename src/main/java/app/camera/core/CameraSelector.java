/*
 * Describes which camera to use as an ordered set of filter objects plus an optional camera id,
 * built through CameraSelectorBuilder. The two shared defaults require lens facing 1 and 0.
 */
package app.camera.core;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import androidx.core.util.Preconditions;

/**
 * Camera selection criteria.
 */
public final class CameraSelector {
    public final LinkedHashSet<Object> cameraFilters;
    public final String cameraId;
    
    public CameraSelector(LinkedHashSet<Object> cameraFilters, String cameraId) {
        this.cameraFilters = cameraFilters;
        this.cameraId = cameraId;
    }
    
    /**
     * Built once during class initialization and shared by every caller, so changes to its public
     * filter set affect all of them.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = 
        new CameraSelector.CameraSelectorBuilder()
            .requireLensFacing(1)
            .build();
    
    public static final CameraSelector DEFAULT_FRONT_CAMERA = 
        new CameraSelector.CameraSelectorBuilder()
            .requireLensFacing(0)
            .build();
    
    public static final class CameraSelectorBuilder {
        public final LinkedHashSet<Object> cameraFilters = new LinkedHashSet<>();
        public String cameraId;
        
        public CameraSelectorBuilder() {
        }
        
        @NonNull
        public CameraSelector.CameraSelectorBuilder requireLensFacing(int lensFacing) {
            // Only -1 is rejected, with IllegalArgumentException; any other int is accepted as a
            // lens facing value.
            Preconditions.checkArgument(lensFacing != -1, "The specified lens facing is invalid.");
            cameraFilters.add(new androidx.camera.core.impl.LensFacingCameraFilter(lensFacing));
            return this;
        }
        
        @NonNull
        public CameraSelector build() {
            // The selector keeps this builder's own set rather than a copy, so filters added after
            // build() show up in it. cameraId stays null unless the public field was set.
            return new CameraSelector(cameraFilters, cameraId);
        }
    }
}
