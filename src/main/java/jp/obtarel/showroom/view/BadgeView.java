/*
 * TextView painted on a rounded, solid-colour GradientDrawable whose radius and colour come from
 * constructor arguments or from the cornerRadius and backgroundColor XML attributes. All three
 * constructors end in init, which builds the drawable. setBackgroundColor recolours that drawable
 * instead of replacing it, so the rounded shape survives colour changes.
 */
package jp.obtarel.showroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.obtarel.showroom.R;

public class BadgeView extends TextView {
    /**
     * This is far beyond half of any badge height, so the ends are drawn fully rounded; for
     * example, a 40 px tall badge gets 20 px semicircular ends.
     */
    private static final float DEFAULT_CORNER_RADIUS = 10000.0f;
    private static final int DEFAULT_BADGE_BACKGROUND_COLOR = 0xFFff0000;

    private int backgroundColor;
    private float cornerRadius;
    GradientDrawable drawable;

    public BadgeView(Context context, float cornerRadius) {
        super(context);
        init(cornerRadius, DEFAULT_BADGE_BACKGROUND_COLOR);
    }

    public BadgeView(Context context, float cornerRadius, int backgroundColor) {
        super(context);
        init(cornerRadius, backgroundColor);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        float tempRadius = styled.getDimension(R.styleable.BadgeView_cornerRadius, DEFAULT_CORNER_RADIUS);
        int tempBackgroundColor = styled.getColor(R.styleable.BadgeView_backgroundColor, DEFAULT_BADGE_BACKGROUND_COLOR);
        styled.recycle();
        init(tempRadius, tempBackgroundColor);
    }

    private void init(float cornerRadius, int backgroundColor) {
        this.cornerRadius = cornerRadius;
        this.backgroundColor = backgroundColor;
        drawable = new GradientDrawable(null, null);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(backgroundColor);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Stores the colour, applies it to the rounded drawable and repaints with invalidate; it
        // relies on init having already created drawable.
        this.backgroundColor = backgroundColor;
        drawable.setColor(this.backgroundColor);
        invalidate();
    }
}
