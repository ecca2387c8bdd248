/*
 * FloatingActionButton that works out, once at construction, the inset between the button's edge
 * and its icon. The inset comes from the design size dimensions and the styled size attribute. The
 * class also exposes a plain wrapper around setBackgroundTintList.
 */
package jp.obtarel.showroom.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.obtarel.showroom.R;

public class SRFloatingActionButton extends FloatingActionButton {
    public int iconOffset;

    public SRFloatingActionButton(Context context) {
        this(context, null);
    }

    public SRFloatingActionButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRFloatingActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyleAttr, R.style.Widget_Design_FloatingActionButton);

        // Index 7 is treated as the size setting: 0 selects the normal dimension and any other
        // value selects the mini one.
        int buttonSize = typedArray.getInt(7, 0);

        typedArray.recycle();

        Resources resources = getResources();

        int fabSizePx;
        if (buttonSize == 0) {
            fabSizePx = resources.getDimensionPixelSize(R.dimen.design_fab_size_normal);
        } else {
            fabSizePx = resources.getDimensionPixelSize(R.dimen.design_fab_size_mini);
        }

        int iconSizePx = resources.getDimensionPixelSize(R.dimen.design_fab_image_size);

        // This is half the leftover space on each side. A 56px button with a 24px icon gives (56 -
        // 24) / 2 = 16px, and integer division floors odd differences.
        iconOffset = (fabSizePx - iconSizePx) / 2;
    }

    @SuppressLint("NewApi")
    public void setBackgroundTintListWrapper(@Nullable ColorStateList tint) {
        super.setBackgroundTintList(tint);
    }
}
