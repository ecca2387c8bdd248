/*
 * Image view that reads an optional tint color state list from its styleable attributes and stores
 * it, with a flag saying whether one was given.
 */
package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

public class ColoredImageView extends AppCompatImageView {

    public ColorStateList tint = null;
    public boolean hasTint = false;

    public ColoredImageView(Context context) {
        super(context);
    }

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ColoredImageView);
        // hasTint becomes true only when the attribute is present; otherwise, and with the
        // one-argument constructor, tint stays null.
        if (ta.hasValue(0)) {
            tint = ta.getColorStateList(0);
            hasTint = true;
        }
        ta.recycle();
    }
}
