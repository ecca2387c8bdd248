/*
 * Text view drawn on a rounded, solid GradientDrawable background, with radius and color taken
 * from defaults or the BadgeView styleable attributes.
 */
package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jp.obtarel.showroom.R;

public class BadgeView extends AppCompatTextView {
    public GradientDrawable gradientDrawable;

    public float cornerRadius;

    public int bgColor;

    public BadgeView(Context context) {
        super(context);
        // GradientDrawable clamps its radius to half the shorter side, so 10000 rounds the ends
        // fully into a pill or circle.
        cornerRadius = 10000;
        bgColor = Color.RED;
        initShape(cornerRadius, bgColor);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        cornerRadius = typedArray.getDimension(1, 10000);
        bgColor = typedArray.getColor(0, Color.RED);
        typedArray.recycle();
        initShape(cornerRadius, bgColor);
    }

    public final void initShape(float cornerRadius, int bgColor) {
        this.cornerRadius = cornerRadius;
        this.bgColor = bgColor;
        // A new drawable is built on each call and replaces whatever background was set before.
        gradientDrawable = new GradientDrawable(null, null);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(bgColor);
        setBackground(gradientDrawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.bgColor = color;
        gradientDrawable.setColor(color);
        invalidate();
    }
}
