/*
 * Picasso step that blurs by scaling the source down by SCALE with filtering and back up to its
 * own size; the key depends only on SCALE.
 */
package jp.obtarel.showroom.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image by shrinking it and scaling it back up with filtering.
 */
public class BlurTransformation implements Transformation {

    private static final int SCALE = 16;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A 100x50 image shrinks to 6x3; a side under 16 pixels becomes 1 instead of 0.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap can hand back its input when the size already matches, as with a 1x1
        // source, so a bitmap is recycled only if it is not the result.
        if (small != result) {
            small.recycle();
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "blur" + SCALE;
    }
}
