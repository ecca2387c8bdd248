/*
 * Image view that derives one side from the other using the drawable's intrinsic aspect ratio.
 * Mode 0 keeps the incoming width and makes the height exact; mode 1 keeps the height and makes
 * the width exact.
 */
package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

public class ScalingImageView extends AppCompatImageView {

    public int scaleMode;

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the AspectRatioView styleable selects the mode, defaulting to 0 (fixed
        // width).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView);
        scaleMode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // With no drawable, both specs pass through unchanged.
        if (d != null) {
            // In mode 0, a 200x100 drawable gives ratio 2, so a width spec of 400 yields an exact
            // height of 200.
            float ratio = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
            switch (scaleMode) {
                case 0:
                    // Keep the width constant
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio),
                            MeasureSpec.EXACTLY);
                    break;
                case 1:
                    // Keep the height constant
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio),
                            MeasureSpec.EXACTLY);
                    break;
                default:
                    // Any mode other than 0 or 1 fails here, at measure time, rather than at
                    // construction.
                    throw new IllegalStateException(
                            "Unknown measurement with ID " + scaleMode);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
