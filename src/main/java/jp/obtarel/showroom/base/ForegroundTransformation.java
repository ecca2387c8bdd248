/*
 * Picasso step that copies the source and draws the color over the whole copy, so an opaque color
 * hides the image and a translucent one tints it.
 */
package jp.obtarel.showroom.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

/**
 * Lays a color over the image; a translucent color tints it.
 */
public class ForegroundTransformation implements Transformation {

    private final int color;

    public ForegroundTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(color);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "foreground" + color;
    }
}
