/*
 * Loading indicator that composes each frame in an offscreen bitmap, then copies it onto the view.
 * The frame is a background color, an oval of the current color growing from one side, a centered
 * logo, and a circular mask. A 500 ms animator drives growth from 0 to 1 and invalidates on every
 * update. When a run ends, the filled color becomes the background, the next of eight colors is
 * chosen, and the growth side turns to the next of four. onSizeChanged must run before onDraw,
 * because it creates the buffer and mask.
 */
package jp.obtarel.showroom.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.R;

public class SRProgressBar extends ProgressBar {
    public Paint bitmapPaint;
    public Bitmap buffer;
    public Canvas canvas;
    public float size;
    public Bitmap logoBitmap;
    public Bitmap circleMask;
    public Bitmap scaledLogo;
    public int loadingSize;
    public Paint maskPaint;
    public int backgroundColor;
    public int fillDirection;
    public Paint fillPaint;
    public int currentColor;
    public List<Integer> colors;
    public int colorIndex;
    public RectF arcBounds;
    public float logoX;
    public float logoY;
    public ValueAnimator animator;

    public SRProgressBar(Context context) {
        super(context);
        fillPaint = new Paint();
        // Until onSizeChanged reports the real size, geometry uses 80 pixels as the side length.
        size = 80;
        bitmapPaint = new Paint();
        initialize();
    }

    public SRProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        size = 80;
        bitmapPaint = new Paint();
        initialize();
    }

    public final void createBuffer(int width, int height) {
        if (buffer != null) {
            // The old buffer is recycled before it is replaced, releasing its pixels on every size
            // change.
            buffer.recycle();
        }
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
    }

    public final void updateLogoScale() {
        // The logo is scaled by the actual side relative to loading_size. For example, size 60
        // with loadingSize 120 gives scale 0.5, so a 100x80 logo becomes 50x40, drawn at (5, 10).
        float scale = size / ((float) loadingSize);
        scaledLogo = Bitmap.createScaledBitmap(logoBitmap, (int) (((float) logoBitmap.getWidth()) * scale), (int) (((float) logoBitmap.getHeight()) * scale), true);
        logoX = (size - ((float) scaledLogo.getWidth())) * 0.5f;
        logoY = (size - ((float) scaledLogo.getHeight())) * 0.5f;
    }

    public final void createCircleMask(int w, int h) {
        if (circleMask != null) {
            circleMask.recycle();
        }
        // Only alpha matters in the mask: the circle is opaque and everything else is transparent,
        // and the DST_IN paint keeps buffer pixels only where the mask is opaque.
        circleMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(circleMask);
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        // The circle is centered in the full w by h area, but its radius is half the shorter side.
        maskCanvas.drawCircle(((float) w) * 0.5f, ((float) h) * 0.5f, size * 0.5f, circlePaint);
    }

    public void initialize() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // No repeat count is set, so each run plays once and ends; onDraw starts the next one,
        // which makes onAnimationEnd fire every cycle.
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                SRProgressBar.this.invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                // the finished color becomes the background and the next color fills from the next side
                backgroundColor = currentColor;
                colorIndex++;
                if (colorIndex >= colors.size()) {
                    colorIndex = 0;
                }
                currentColor = colors.get(colorIndex);
                fillPaint.setColor(currentColor);
                fillDirection++;
                if (fillDirection >= 4) {
                    fillDirection = 0;
                }
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animation) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animation) {
            }
        });
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        colors = new ArrayList<>();
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_orange)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_yellow)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_light_green)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_green)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_light_blue)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_blue)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_purple)));
        colors.add(Integer.valueOf(getResources().getColor(R.color.loading_color_pink)));
        // The first run fills the first color over this dark background; after that, the
        // background is always the previously filled color.
        backgroundColor = getResources().getColor(R.color.sr_primary_dark);
        colorIndex = 0;
        currentColor = colors.get(0).intValue();
        fillPaint.setColor(currentColor);
        fillPaint.setAntiAlias(true);
        fillDirection = 0;
        arcBounds = new RectF(0.0f, 0.0f, size, size);
        // loadingSize serves as both the fixed measured size and the reference size for logo
        // scaling.
        loadingSize = getResources().getDimensionPixelSize(R.dimen.loading_size);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_logo);
        // Scaling here ensures scaledLogo exists before the first size change, using the 80-pixel
        // default.
        updateLogoScale();
    }

    @Override // android.widget.ProgressBar, android.view.View
    public void onDraw(@NonNull Canvas viewCanvas) {
        // Drawing keeps the animation alive: the first frame drawn after a run ends starts a new
        // one.
        if (!animator.isRunning()) {
            animator.start();
        }
        float ratio = (Float) animator.getAnimatedValue();
        // SRC mode overwrites every pixel, including alpha cleared by the previous mask pass.
        canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
        RectF rectF = arcBounds;
        // Only one edge moves with ratio. Direction 0 moves the bottom down, 1 the left edge in
        // from the right, 2 the top up, and 3 the right edge out. For example, direction 1 with
        // ratio 0.25 and size 80 gives left 60, a 20-pixel oval hugging the right side.
        rectF.left = fillDirection == 1 ? size * (1.0f - ratio) : 0.0f;
        rectF.top = fillDirection == 2 ? size * (1.0f - ratio) : 0.0f;
        rectF.bottom = fillDirection == 0 ? size * ratio : size;
        rectF.right = fillDirection == 3 ? ratio * size : size;
        canvas.drawOval(rectF, fillPaint);
        canvas.drawBitmap(scaledLogo, logoX, logoY, bitmapPaint);
        // The mask is applied last so it clips both the fill and the logo; while circleMask is
        // null, the frame stays square.
        if (circleMask != null) {
            canvas.drawBitmap(circleMask, 0.0f, 0.0f, maskPaint);
        }
        viewCanvas.drawBitmap(buffer, 0.0f, 0.0f, bitmapPaint);
    }

    @Override // android.widget.ProgressBar, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so the view is always loadingSize square.
        setMeasuredDimension(loadingSize, loadingSize);
    }

    @Override // android.widget.ProgressBar, android.view.View
    public void onSizeChanged(int w, int h, int preW, int preH) {
        super.onSizeChanged(w, h, preW, preH);
        // Taking the shorter side keeps the oval, logo and mask within a square even when the
        // frame is not square.
        size = (float) Math.min(w, h);
        createCircleMask(w, h);
        createBuffer(w, h);
        updateLogoScale();
    }
}
