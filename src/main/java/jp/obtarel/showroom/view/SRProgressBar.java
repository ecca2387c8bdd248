/*
 * Loading indicator that draws only its own animation, not the normal progress drawing. A circle
 * is repeatedly covered by a growing oval in the next colour, wiped in from the top, right, bottom
 * and left in turn, with an icon drawn on top. A 500 ms ValueAnimator from 0 to 1 invalidates on
 * each update; each time it ends, the colour index advances through eight colours and the
 * direction through four values. onDraw restarts the animator when idle, composes each frame in an
 * off-screen bitmap clipped by a circular mask, then copies it out. onSizeChanged rebuilds the
 * mask, buffer and scaled icon.
 */
package jp.obtarel.showroom.view;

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

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.R;

public class SRProgressBar extends ProgressBar {
    Paint mainPaint = new Paint();
    List<Integer> colors;
    ValueAnimator anim;
    /**
     * prevColor fills the whole circle under the growing oval; currentColor is the oval's paint
     * colour.
     */
    int prevColor, currentColor;
    int currentColorIndex, currentDirection;
    private static final int FROM_TOP = 0, FROM_RIGHT = 1, FROM_BOTTOM = 2, FROM_LEFT = 3;
    /**
     * Placeholder until onSizeChanged sets the real value from the view size.
     */
    private float diameter = 80f;
    private RectF ovalRect;
    private int originalSize;
    private Paint maskPaint, plainPaint = new Paint();
    private Bitmap mask, bufferBitmap, iconOriginalBitmap, iconBitmap;
    private Canvas bufferCanvas;
    private float iconPosX, iconPosY;

    public SRProgressBar(Context context) {
        super(context);
        init();
    }
    public SRProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(500);
        // With the default repeat count the animator plays once; onDraw starts it again whenever
        // it is not running, so the cycle continues while the view keeps drawing.
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // The colour that just finished wiping becomes the background of the next pass;
                // after index 7 the index wraps to 0.
                prevColor = currentColor;
                currentColorIndex++;
                if(currentColorIndex >= colors.size()) currentColorIndex = 0;
                currentColor = colors.get(currentColorIndex);
                mainPaint.setColor(currentColor);

                // Directions cycle 0, 1, 2, 3 (top, right, bottom, left), then back to top.
                currentDirection++;
                if(currentDirection >= 4) currentDirection = 0;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.circle_color_1));
        colors.add(getResources().getColor(R.color.circle_color_2));
        colors.add(getResources().getColor(R.color.circle_color_3));
        colors.add(getResources().getColor(R.color.circle_color_4));
        colors.add(getResources().getColor(R.color.circle_color_5));
        colors.add(getResources().getColor(R.color.circle_color_6));
        colors.add(getResources().getColor(R.color.circle_color_7));
        colors.add(getResources().getColor(R.color.circle_color_8));

        // The first wipe covers the screen background colour rather than a circle colour.
        prevColor = getResources().getColor(R.color.screen_background);

        currentColorIndex = 0;
        currentColor = colors.get(currentColorIndex);
        mainPaint.setColor(currentColor);
        mainPaint.setAntiAlias(true);

        currentDirection = FROM_TOP;

        ovalRect = new RectF(0, 0, diameter, diameter);

        // Fixed size that onMeasure reports and that icon scaling is measured against.
        originalSize = getResources().getDimensionPixelSize(R.dimen.progress_bar_size);
        iconOriginalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.si_smile);
        // Builds an icon for the default 80 diameter; onSizeChanged rebuilds it for the real size.
        createIconBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever size super measured, so the view is always originalSize square
        // regardless of the measure specs.
        setMeasuredDimension(originalSize, originalSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller side so the circle fits; a 120 x 100 view gives diameter 100.
        diameter = Math.min(w, h);
        createMask(w, h);
        createBufferCanvas(w, h);
        createIconBitmap();
    }

    private void createMask(int w, int h) {
        // The old bitmap is recycled before being replaced so its pixels are released on every
        // resize.
        if(mask != null) mask.recycle();
        mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Opaque disc centred in the view; for a 120 x 100 view it has centre (60, 50) and radius
        // 50.
        canvas.drawCircle(w * 0.5f, h * 0.5f, diameter * 0.5f, paint);
    }

    private void createBufferCanvas(int w, int h) {
        if(bufferBitmap != null) bufferBitmap.recycle();
        bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);
    }

    private void createIconBitmap() {
        // The icon scales by diameter relative to originalSize; a diameter of half originalSize
        // halves each side of the icon.
        float scale = diameter / (float)originalSize;
        iconBitmap = Bitmap.createScaledBitmap(iconOriginalBitmap, (int)(iconOriginalBitmap.getWidth() * scale), (int)(iconOriginalBitmap.getHeight() * scale), true);
        // Centres the icon within the diameter-sized square that starts at the top-left corner.
        iconPosX = (diameter - iconBitmap.getWidth()) * 0.5f;
        iconPosY = (diameter - iconBitmap.getHeight()) * 0.5f;
    }

    @Override
    protected void onDraw(Canvas _canvas) {
        if(!anim.isRunning())
            anim.start();

        float val = (float)anim.getAnimatedValue();
        // SRC mode replaces every pixel, including alpha, so nothing from the previous frame
        // remains.
        bufferCanvas.drawColor(prevColor, PorterDuff.Mode.SRC);

        // Only the edge matching the direction moves. With diameter 100 and val 0.25, FROM_RIGHT
        // puts left at 75, and FROM_TOP puts bottom at 25; the other edges stay at 0 or diameter.
        ovalRect.left = (currentDirection == FROM_RIGHT ? diameter * (1f - val) : 0f);
        ovalRect.top = (currentDirection == FROM_BOTTOM ? diameter * (1f - val) : 0f);
        ovalRect.bottom = (currentDirection == FROM_TOP ? diameter * val : diameter);
        ovalRect.right = (currentDirection == FROM_LEFT ? diameter * val : diameter);
        bufferCanvas.drawOval(ovalRect, mainPaint);

        bufferCanvas.drawBitmap(iconBitmap, iconPosX, iconPosY, plainPaint);

        // DST_IN keeps buffer pixels only where the mask is opaque, trimming the frame to the
        // circle; before the first onSizeChanged there is no mask, so nothing is trimmed.
        if(mask != null)
            bufferCanvas.drawBitmap(mask, 0f, 0f, maskPaint);

        _canvas.drawBitmap(bufferBitmap, 0f, 0f, plainPaint);
    }
}
