/*
 * Picasso step that fills a new ARGB_8888 bitmap of the source's size with the color, then draws
 * the source over it, so only see-through pixels show the color; the key includes the color, so
 * each color is cached apart.
 */
package jp.obtarel.showroom.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.squareup.picasso.Transformation;

/**
 * Fills the transparent parts of the image with a color.
 */
public class BackgroundTransformation implements Transformation {

    private final int color;

    public BackgroundTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(source, 0, 0, null);
        // The new bitmap replaces the source, so the source is recycled here.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "background" + color;
    }
}
