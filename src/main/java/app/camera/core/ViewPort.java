/*
 * Describes a crop area by scale type, Rational aspect ratio, rotation and layout direction.
 * ViewPortBuilder fixes ratio and rotation at construction and defaults scale type to 1 and layout
 * direction to 0.
 */
package app.camera.core;

import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

public final class ViewPort {
    public int scaleType;
    
    @NonNull
    public Rational aspectRatio;
    
    public int rotation;
    public int layoutDirection;
    
    public ViewPort(int scaleType, @NonNull Rational aspectRatio, int rotation, int layoutDirection) {
        this.scaleType = scaleType;
        this.aspectRatio = aspectRatio;
        this.rotation = rotation;
        this.layoutDirection = layoutDirection;
    }
    
    public static final class ViewPortBuilder {
        /**
         * Used unless setScaleType is called; both setters return the builder so calls can chain.
         */
        public int scaleType = 1;
        
        @NonNull
        public final Rational aspectRatio;
        
        public int layoutDirection = 0;
        
        public final int rotation;
        
        public ViewPortBuilder(@NonNull Rational aspectRatio, int rotation) {
            this.aspectRatio = aspectRatio;
            this.rotation = rotation;
        }
        
        @NonNull
        public ViewPortBuilder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }
        
        @NonNull
        public ViewPortBuilder setLayoutDirection(int layoutDirection) {
            this.layoutDirection = layoutDirection;
            return this;
        }
        
        @NonNull
        public ViewPort build() {
            // Throws NullPointerException when a null ratio reached the builder constructor, since
            // the @NonNull annotation alone does not stop one.
            Preconditions.checkNotNull(aspectRatio, "The crop aspect ratio must be set.");
            return new ViewPort(scaleType, aspectRatio, rotation, layoutDirection);
        }
    }
}
