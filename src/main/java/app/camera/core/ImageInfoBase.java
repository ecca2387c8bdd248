/*
 * Defines image metadata as abstract getters for rotation, JPEG quality, sensor-to-buffer
 * transform, tag bundle and timestamp, with a static factory for instances.
 */
package app.camera.core;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import androidx.camera.core.impl.TagBundle;

public abstract class ImageInfoBase implements ImageInfo {

    public abstract int getRotationDegrees();

    public abstract int getJpegQuality();

    @NonNull
    public abstract Matrix getSensorToBufferTransform();

    @NonNull
    public abstract TagBundle getTagBundle();

    public abstract long getTimestamp();

    /**
     * Returns an ImageInfoValue holding the arguments. The timestamp comes before rotation and
     * JPEG quality is last, so swapped ints still compile.
     */
    @NonNull
    public static ImageInfo create(@NonNull TagBundle tagBundle,
                                   long timestamp,
                                   int rotationDegrees,
                                   @NonNull Matrix sensorToBufferTransform,
                                   int jpegQuality) {
        return new ImageInfoValue(tagBundle, timestamp, rotationDegrees, sensorToBufferTransform, jpegQuality);
    }
}
