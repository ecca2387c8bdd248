/*
 * Declares a closeable wrapper that hands out its underlying android.media.Image.
 */
package app.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();
}
