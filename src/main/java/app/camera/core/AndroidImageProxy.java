/*
 * Wraps an android.media.Image as an ImageProxy that exposes the image, one PlaneProxy per image
 * plane and a metadata object built once at construction. Closing the proxy closes the image.
 */
package app.camera.core;

import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;

public final class AndroidImageProxy implements ImageProxy {
    public final Image image;

    @Override
    public Image getImage() {
        return image;
    }

    public final PlaneProxy[] planes;
    public final ImageInfo imageInfo;
    
    public static final class PlaneProxy {
        @NonNull
        public final Image.Plane mPlane;
        
        public PlaneProxy(@NonNull Image.Plane plane) {
            mPlane = plane;
        }
    }
    
    public AndroidImageProxy(@NonNull Image image) {
        this.image = image;
        Image.Plane[] imagePlanes = image.getPlanes();
        if (imagePlanes != null) {
            planes = new PlaneProxy[imagePlanes.length];
            for (int i = 0; i < imagePlanes.length; i++) {
                planes[i] = new PlaneProxy(imagePlanes[i]);
            }
        } else {
            // A null plane array yields an empty planes array, so callers can iterate without a
            // null check.
            planes = new PlaneProxy[0];
        }
        
        // Only the image timestamp is carried over; the tag bundle is empty, rotation and JPEG
        // quality are 0, and the transform is an identity Matrix.
        imageInfo = ImageInfoBase.create(
                androidx.camera.core.impl.TagBundle.emptyBundle(), image.getTimestamp(), 0, new Matrix(), 0
        );
    }
    
    @Override
    public void close() {
        image.close();
    }
}
