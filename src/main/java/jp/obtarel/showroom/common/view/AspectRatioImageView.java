package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

/**
 * Custom {@link AppCompatImageView} which supports setting an aspect ratio on the View, measured
 * with the width or height as the dominant measurement.
 *
 * @see #setAspectRatioEnabled(boolean)
 * @see #setAspectRatio(float, float)
 * @see #setDominantMeasurement(int)
 */
public class AspectRatioImageView extends AppCompatImageView {
  public boolean aspectRatioEnabled;
  public int dominantMeasurement;
  public float aspectRatioW;
  public float aspectRatioH;

  /**
   * Constructor
   *
   * @param context A Context object used to access application assets.
   */
  public AspectRatioImageView(final Context context) {
    this(context, null);
  }

  /**
   * Constructor
   *
   * @param context A Context object used to access application assets.
   * @param attrs   An AttributeSet passed to our parent constructor.
   */
  public AspectRatioImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // Styleable indices: 0 is the enabled flag, 1 is the height part, 2 is the width part and 3 is
    // the dominant side. The ratio parts default to 1:1.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView);
    aspectRatioEnabled = a.getBoolean(0, false);
    // An XML value other than 0 or 1 is not rejected here. It only fails later, in onMeasure.
    dominantMeasurement = a.getInt(3, 0);
    aspectRatioW = a.getFloat(2, 1f);
    aspectRatioH = a.getFloat(1, 1f);
    a.recycle();
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Must run first so getMeasuredWidth and getMeasuredHeight hold the measured size that the
    // ratio is applied to.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (!aspectRatioEnabled) return;

    int newWidth;
    int newHeight;
    switch (dominantMeasurement) {
    case 0: // width is dominant
      newWidth = getMeasuredWidth();
      // With a width of 320 and a 16:9 ratio the height is 320 * 9 / 16 = 180. The cast truncates
      // fractions. The height spec is not consulted.
      newHeight = (int) (newWidth * aspectRatioH / aspectRatioW);
      break;
    case 1: // height is dominant
      newHeight = getMeasuredHeight();
      // With a height of 180 and a 16:9 ratio the width is 180 * 16 / 9 = 320.
      newWidth = (int) (newHeight * aspectRatioW / aspectRatioH);
      break;
    default:
      throw new IllegalStateException(
          "Unknown measurement with ID " + dominantMeasurement);
    }

    setMeasuredDimension(newWidth, newHeight);
  }

  /**
   * Enable or disable the aspect ratio behavior.
   *
   * @param enabled Whether the aspect ratio behavior should be enabled.
   */
  public void setAspectRatioEnabled(final boolean enabled) {
    aspectRatioEnabled = enabled;
    requestLayout();
  }

  /**
   * Returns true if the aspect ratio behavior is enabled.
   *
   * @see #setAspectRatioEnabled(boolean)
   */
  public boolean getAspectRatioEnabled() {
    return aspectRatioEnabled;
  }

  /**
   * Set the expected aspect ratio of this view. For example if you wanted a 16:9 ratio, you could
   * use (16, 9) or (32, 18).
   *
   * @param w Relative horizontal size
   * @param h Relative vertical size
   */
  public void setAspectRatio(final float w, final float h) {
    aspectRatioW = w;
    aspectRatioH = h;
    // The ratio only affects layout while enabled, so a disabled view needs no new layout pass.
    if (aspectRatioEnabled) {
      requestLayout();
    }
  }

  /**
   * Return the current width to aspect ratio.
   */
  public float getAspectRatioW() {
    return aspectRatioW;
  }

  /**
   * Return the current height to aspect ratio.
   */
  public float getAspectRatioH() {
    return aspectRatioH;
  }

  /**
   * Set which measurement type is dominant, i.e. which measurement is used to calculate the
   * opposite. By default this is width, so the height is calculated from the measured width.
   *
   * @param measurement 0 for width or 1 for height.
   */
  public void setDominantMeasurement(final int measurement) {
    // Only 0 and 1 are accepted, which matches the two cases handled in onMeasure.
    if (measurement != 1 && measurement != 0) {
      throw new IllegalArgumentException("Invalid measurement type.");
    }
    dominantMeasurement = measurement;
    requestLayout();
  }

  /**
   * Get which measurement type is dominant.
   *
   * @return 0 for width or 1 for height.
   */
  public int getDominantMeasurement() {
    return dominantMeasurement;
  }
}
