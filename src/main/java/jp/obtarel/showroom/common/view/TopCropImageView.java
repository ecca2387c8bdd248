/*
 * Image view that scales its drawable uniformly to cover the padded view area, anchored at the
 * top-left, so any overflow is cut off at the right or bottom. The matrix is recomputed when the
 * frame is set and after each layout.
 */
package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        // The image matrix takes effect only in MATRIX scale type.
        setScaleType(ScaleType.MATRIX); //required
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX); //required
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateImageMatrix();
    }

    @Override
    public boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        updateImageMatrix();
        // The matrix is computed before the superclass applies the new bounds, so it uses the old
        // size; the onLayout call then recomputes it with the final size.
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

    // scales the image to fill the view, anchored at the top-left corner
    public final void updateImageMatrix(){
        if (this.getDrawable() == null) {
            return;
        }
        Matrix matrix = this.getImageMatrix();
        float scale;
        int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int drawableWidth = this.getDrawable().getIntrinsicWidth();
        int drawableHeight = this.getDrawable().getIntrinsicHeight();
        // Cross-multiplying compares aspect ratios without division, and the chosen scale makes
        // the image cover both sides. For example, a 400x200 drawable in a 100x100 view gives
        // 40000 > 20000, so scale 0.5 yields 200x100, overflowing on the right.
        if(drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else{
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // setScale resets any translation, keeping the image's top-left at the content origin.
        matrix.setScale(scale, scale);
        this.setImageMatrix(matrix);
    }
}
