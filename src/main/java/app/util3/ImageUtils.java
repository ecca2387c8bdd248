/*
 * Small image helpers: a fixed list of accepted image MIME types, also available as an array, and
 * wrappers that apply a single-color tint to a Drawable or an ImageView.
 */
package app.util3;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageUtils {
    public final static List<String> imageMimeTypes;

    /**
     * Each call returns a new array, so callers can change it without affecting the list.
     */
    public static final String[] toMimeTypeArray() {
        String[] mimeTypes = new String[imageMimeTypes.size()];
        imageMimeTypes.toArray(mimeTypes);
        return mimeTypes;
    }

    static {
        // The anonymous LinkedList subclass fills itself in its instance initializer, and the
        // unmodifiable wrapper blocks later changes.
        imageMimeTypes = Collections.unmodifiableList(new LinkedList<String>() {
            {
                add("image/jpeg");
                add("image/jpg");
                add("image/png");
            }
        });
    }

    public static void tint(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public static void setImageTint(ImageView imageView, int color) {
        setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    public static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
        imageView.setImageTintList(colorStateList);
    }

    public static void initialize() { }
}
