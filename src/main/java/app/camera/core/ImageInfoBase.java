package app.camera.core;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import z.z_2;

public abstract class ImageInfoBase implements ImageInfo {

    public abstract int getRotationDegrees();

    public abstract int getJpegQuality();

    @NonNull
    public abstract Matrix getSensorToBufferTransform();

    @NonNull
    public abstract z_2 getTagBundle();

    public abstract long getTimestamp();

    @NonNull
    public static ImageInfo create(@NonNull z_2 tagBundle,
                                   long timestamp,
                                   int rotationDegrees,
                                   @NonNull Matrix sensorToBufferTransform,
                                   int jpegQuality) {
        // The parameter order differs from the getters: timestamp comes second and jpegQuality
        // last.
        return new ImageInfoValue(tagBundle, timestamp, rotationDegrees, sensorToBufferTransform, jpegQuality);
    }
}
