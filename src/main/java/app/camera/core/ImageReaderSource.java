/*
 * Adapts an android.media.ImageReader to ImageReaderProxy, running every operation under one lock
 * that the reader callback also takes. Images are acquired one at a time and wrapped in
 * AndroidImageProxy. setOnImageAvailableListener unpauses forwarding, and
 * clearOnImageAvailableListener pauses it and detaches the reader callback.
 */
package app.camera.core;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.MainThreadAsyncHandler;

/**
 * Wrapper for ImageReader.
 */
public class ImageReaderSource implements ImageReaderProxy {
    
    public final ImageReader imageReader;
    /**
     * Guards the reader and paused; the Android callback takes it too, so toggling paused is
     * atomic with respect to forwarding.
     */
    public final Object lock = new Object();
    /**
     * Starts paused, so nothing is forwarded until setOnImageAvailableListener() registers a listener.
     */
    public boolean paused = true;
    
    public ImageReaderSource(@NonNull ImageReader imageReader) {
        this.imageReader = imageReader;
    }
    
    @Nullable
    @Override
    public ImageProxy acquireNextImage() {
        synchronized (lock) {
            Image image = null;
            try {
                // ImageReader returns null when no image is queued. A RuntimeException matching
                // isIgnorableAcquireError is swallowed and also yields null; any other is
                // rethrown.
                image = imageReader.acquireNextImage();
            } catch (RuntimeException exception) {
                if (!isIgnorableAcquireError(exception)) {
                    throw exception;
                }
            }
            
            return image != null ? new AndroidImageProxy(image) : null;
        }
    }
    
    @Override
    public void clearOnImageAvailableListener() {
        synchronized (lock) {
            // The callback checks paused under this same lock, so a callback racing with clearOnImageAvailableListener() is
            // dropped.
            paused = true;
            imageReader.setOnImageAvailableListener(null, null);
        }
    }
    
    @Override
    public void setOnImageAvailableListener(@NonNull ImageReaderProxy.OnImageAvailableListener listener, @NonNull Executor executor) {
        synchronized (lock) {
            paused = false;
            
            ImageReader.OnImageAvailableListener androidListener = reader -> {
                synchronized (ImageReaderSource.this.lock) {
                    // Re-checked here because a callback already queued may run after clearOnImageAvailableListener().
                    if (!paused) {
                        // The listener receives this wrapper, not the raw reader, and runs on the
                        // given executor. With a direct executor it runs while the lock is still
                        // held.
                        executor.execute(() -> listener.onImageAvailable(ImageReaderSource.this));
                    }
                }
            };
            
            // Android callbacks are delivered through MainThreadAsyncHandler, and each
            // registration replaces the previous reader listener.
            imageReader.setOnImageAvailableListener(androidListener, MainThreadAsyncHandler.getInstance());
        }
    }
    
    @Override
    public void close() {
        synchronized (lock) {
            imageReader.close();
        }
    }
    
    @NonNull
    @Override
    public Surface getSurface() {
        synchronized (lock) {
            return imageReader.getSurface();
        }
    }
    
    /**
     * Matches the exact message text only, so a null message or any other text counts as a real
     * error.
     */
    public final boolean isIgnorableAcquireError(@NonNull RuntimeException exception) {
        String message = exception.getMessage();
        return "ImageReaderContext is not initialized".equals(message);
    }
}
