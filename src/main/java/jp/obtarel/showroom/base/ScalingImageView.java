package jp.obtarel.showroom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.obtarel.showroom.R;

/**
 * ImageView which sizes itself to preserve its image's aspect ratio.
 * Either width or height measurements may be preserved.
 */
public class ScalingImageView extends ImageView {

    /**
     * Image will scale so that its width fills full measured width.
     */
    public static final int MEASUREMENT_WIDTH = 0;
    /**
     * Image will scale so that its height fills full measured height.
     */
    public static final int MEASUREMENT_HEIGHT = 1;

    /**
     * Used when the layout sets no value for the styleable's first attribute, so by default width
     * drives the size.
     */
    private static final int DEFAULT_DOMINANT_MEASUREMENT = MEASUREMENT_WIDTH;

    private int dominantMeasurement;

    public ScalingImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioView);
        // Reads index 0 of AspectRatioView. Any value other than the two constants makes onMeasure
        // throw.
        dominantMeasurement = typedArray.getInt(0, DEFAULT_DOMINANT_MEASUREMENT);
        typedArray.recycle();
    }

    /**
     * Only the dominant dimension's spec size is kept. The other spec is replaced by an EXACTLY
     * spec derived from the drawable's ratio. With no drawable, both specs pass through unchanged.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int iw = d.getIntrinsicWidth();
            int ih = d.getIntrinsicHeight();
            float aspectRatio = (float) iw / ih;

            switch (dominantMeasurement) {
                case MEASUREMENT_WIDTH:
                    // Example: a 200x100 image (ratio 2.0) in a 300px-wide spec gets an exact
                    // height of 150px. The int cast truncates toward zero.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY);
                    break;
                case MEASUREMENT_HEIGHT:
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(heightMeasureSpec) * aspectRatio), MeasureSpec.EXACTLY);
                    break;
                default:
                    throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
