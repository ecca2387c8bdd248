/*
 * Holds an optional Rational aspect ratio in a public mutable field; the no-argument constructor
 * leaves it null.
 */
package app.camera.core;

import android.util.Rational;

import androidx.annotation.Nullable;

public abstract class AspectRatioBase {
    @Nullable
    public Rational aspectRatio;

    public AspectRatioBase() {
        this(null);
    }

    public AspectRatioBase(@Nullable Rational aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
