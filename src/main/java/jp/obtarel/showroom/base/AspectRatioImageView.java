package jp.obtarel.showroom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.obtarel.showroom.R;

/**
 * ImageView that, when enabled, resizes one side after normal measuring so that width:height
 * equals aspectRatioW:aspectRatioH.
 */
public class AspectRatioImageView extends ImageView {

    private static final int DEFAULT_DOMINANT_MEASUREMENT = 0;
    private static final boolean DEFAULT_ASPECT_RATIO_ENABLED = false;
    private static final float DEFAULT_ASPECT_RATIO_W = 1f;
    private static final float DEFAULT_ASPECT_RATIO_H = 1f;

    public static final int MEASUREMENT_WIDTH = 0;
    public static final int MEASUREMENT_HEIGHT = 1;

    private float aspectRatioW;
    private float aspectRatioH;
    private boolean aspectRatioEnabled;
    private int dominantMeasurement;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 3 are positions in the AspectRatioView styleable array; reordering its
        // attributes changes what each read returns.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView);
        aspectRatioEnabled = a.getBoolean(3, DEFAULT_ASPECT_RATIO_ENABLED);
        dominantMeasurement = a.getInt(0, DEFAULT_DOMINANT_MEASUREMENT);
        aspectRatioW = a.getFloat(1, DEFAULT_ASPECT_RATIO_W);
        aspectRatioH = a.getFloat(2, DEFAULT_ASPECT_RATIO_H);
        // The TypedArray must be recycled once read, because the framework reuses it.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first, and the ratio is applied to its result, so the dominant side
        // keeps whatever the parent spec allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) {
            return;
        }
        int newWidth, newHeight;
        switch (dominantMeasurement) {
            case MEASUREMENT_HEIGHT:
                newHeight = getMeasuredHeight();
                // Example: height 300 with ratio 16:9 gives (int)(300*16/9) = 533, truncated
                // rather than rounded. An aspectRatioH of 0 gives Infinity, which the cast turns
                // into Integer.MAX_VALUE.
                newWidth = (int) (newHeight * aspectRatioW / aspectRatioH);
                break;
            case MEASUREMENT_WIDTH:
                newWidth = getMeasuredWidth();
                // Example: width 400 with ratio 4:3 gives height 300.
                newHeight = (int) (newWidth * aspectRatioH / aspectRatioW);
                break;
            // Reachable only through the XML attribute, because setDominantMeasurement rejects
            // other values.
            default:
                throw new IllegalStateException(
                        "Unknown measurement with ID " + dominantMeasurement);
        }
        // The derived side ignores the measure spec, so it can exceed what the parent offered.
        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * Get the width aspect ratio component.
     *
     * @see #setAspectRatio(float, float)
     */
    public float getAspectRatioW() {
        return aspectRatioW;
    }

    /**
     * Get the height aspect ratio component.
     *
     * @see #setAspectRatio(float, float)
     */
    public float getAspectRatioH() {
        return aspectRatioH;
    }

    /**
     * Set the aspect ratio for this image. The ratio of {@code w:h} will be enforced when
     * {@link #setAspectRatioEnabled(boolean) aspect ratio is enabled}.
     *
     * @see #setDominantMeasurement(int)
     */
    public void setAspectRatio(float w, float h) {
        aspectRatioW = w;
        aspectRatioH = h;
        // Layout is requested only while enforcement is on; otherwise the new ratio takes effect
        // once it is enabled.
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    /**
     * Get whether or not forcing the aspect ratio is enabled.
     *
     * @see #setAspectRatioEnabled(boolean)
     */
    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    /**
     * Set whether or not to enforce the aspect ratio.
     *
     * @param aspectRatioEnabled Boolean indicating enforcement.
     * @see #setAspectRatio(float, float)
     * @see #setDominantMeasurement(int)
     */
    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        // Always relayouts, because toggling changes the measured size either way.
        requestLayout();
    }

    /**
     * Get the measurement to be used when calculating the aspect ratio.
     *
     * @see #setDominantMeasurement(int)
     */
    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    /**
     * Set which measurement should be used to calculate the aspect ratio. This should be either
     * {@link #MEASUREMENT_WIDTH} or {@link #MEASUREMENT_HEIGHT}.
     *
     * @see #setAspectRatio(float, float)
     * @see #setAspectRatioEnabled(boolean)
     */
    public void setDominantMeasurement(int measurement) {
        // Checked here, unlike the value read from XML in the constructor.
        if (measurement != MEASUREMENT_HEIGHT && measurement != MEASUREMENT_WIDTH) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        dominantMeasurement = measurement;
        requestLayout();
    }
}
