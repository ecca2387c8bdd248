/*
 * Creates an ImageReader with the given size, format and image limit, and returns it wrapped in an
 * ImageReaderSource.
 */
package app.camera.core;

import android.media.ImageReader;

import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Factory for ImageReader-backed readers.
 */
public final class ImageReaderFactory {
    
    public static ImageReaderProxy createImageReader(int width, int height, int format, int maxImages) {
        return new ImageReaderSource(ImageReader.newInstance(width, height, format, maxImages));
    }
}
