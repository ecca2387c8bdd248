/*
 * Floating action button that, below API 21, shifts its margins in setLayoutParams by the
 * difference between its actual padding and a base padding computed once at construction. The
 * constructor reads the styled size attribute to choose the normal or mini dimension, then
 * subtracts the shadow size and halves the result. setBackgroundTintListWrapper forwards a tint to
 * setBackgroundTintList with the NewApi lint check suppressed.
 */
package jp.obtarel.showroom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.AttributeSet;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;

public class SRFloatingActionButton extends FloatingActionButton {
    /**
     * Pixels; set only in the constructor and read when layout params are applied.
     */
    private int basePadding;

    public SRFloatingActionButton(Context context) {
        this(context, null);
    }

    public SRFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, com.google.android.material.R.styleable.FloatingActionButton,
                defStyleAttr, R.style.Widget_Design_FloatingActionButton);
        // index 22 is the fabSize attribute; 0 means the normal size
        int size = attributes.getInt(
                22,
                0);
        attributes.recycle();

        int baseSize;
        // Only the value 0 selects the normal dimension; any other value selects the mini one.
        if (size == 0) {
            baseSize = getResources().getDimensionPixelSize(R.dimen.fab_size_normal);
        }
        else {
            baseSize = getResources().getDimensionPixelSize(R.dimen.fab_size_mini);
        }
        // For example, a 56 px button with a 6 px shadow gives (56 - 6) / 2 = 25 px of base
        // padding.
        basePadding = (baseSize - getResources().getDimensionPixelSize(R.dimen.fab_shadow_size)) / 2;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Before API 21 the button carries extra padding, so offset the margins by it
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marParams = (ViewGroup.MarginLayoutParams) params;
            // Each margin shrinks by how far that side's padding exceeds basePadding; for example,
            // padding 30 and basePadding 25 turn a 16 px margin into 11 px, and padding below
            // basePadding grows the margin instead.
            marParams.leftMargin -= getPaddingLeft() - basePadding;
            marParams.topMargin -= getPaddingTop() - basePadding;
            marParams.rightMargin -= getPaddingRight() - basePadding;
            marParams.bottomMargin -= getPaddingBottom() - basePadding;
        }
        // Reached on every path, so params that are not margin params, or any params on API 21 and
        // above, pass through unchanged.
        super.setLayoutParams(params);
    }

    @SuppressLint("NewApi")
    public void setBackgroundTintListWrapper(ColorStateList tint) {
        super.setBackgroundTintList(tint);
    }
}
