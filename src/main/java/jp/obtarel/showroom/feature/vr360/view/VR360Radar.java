/*
 * Draws a round radar: a background disc, a border, a fixed sector and a core circle, then comment
 * and gift points placed by their polar coordinates on a canvas rotated by the current angle.
 * Comments come from an Iterable set by the caller and are read again on every draw. Gifts are
 * added with their throw time, and each moves outward from the core for one second before being
 * dropped from the list during drawing. setAngle stores the angle and redraws; onDraw never
 * schedules another frame, so gift motion advances only when something invalidates the view. All
 * sizes come from bounds, which onMeasure rebuilds on each pass.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.model.VR360RadarGifting;

public class VR360Radar extends View {

    /**
     * Sweep in degrees of the fixed sector drawn from 247 degrees, so it spans 247 to 293 and is
     * centered on 270, the same base direction used for points.
     */
    private static final int ViewingAngle = 46;
    /**
     * Core circle radius as a fraction of the radar radius; point distances start at this
     * fraction, so no point is drawn inside the core.
     */
    private static final float CORE_R = 1.0f / 9.0f;
    private static final float GIFT_MOVE_DURATION = 1000.0f;

    /**
     * Created when the class loads, so App_.getInstance() must already return the application by
     * then.
     */
    static Paint radarOvalBorderPaint = newPaint(R.color.radar_oval_border);
    static Paint radarOvalBackPaint = newPaint(R.color.radar_oval_back);
    static Paint radarOvalCorePaint = newPaint(R.color.radar_oval_core);
    static Paint radarArcPaint = newPaint(R.color.radar_arc);
    static Paint radarCommentPointPaint = newPaint(R.color.radar_comment_point);
    static Paint radarGiftPointPaint = newPaint(R.color.radar_gift_point);
    static {
        radarOvalBorderPaint.setStyle(Paint.Style.STROKE);
        radarOvalBorderPaint.setStrokeWidth(4.0f);
    }
    private static Paint newPaint(final int colorId) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(App_.getInstance().getApplicationContext(), colorId));
        paint.setAntiAlias(true);
        return paint;
    }

    private RectF bounds;
    private float angle;
    private Iterable<VR360Comment> commentDataSource;
    /**
     * A CopyOnWriteArrayList lets onDraw remove finished gifts while iterating, because iteration
     * walks a snapshot.
     */
    private List<VR360RadarGifting> giftingDataSource = new CopyOnWriteArrayList<>();

    public VR360Radar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VR360Radar(final Context context) {
        super(context);
    }

    public void setCommentDataSource(final Iterable<VR360Comment> commentDataSource) {
        this.commentDataSource = commentDataSource;
    }

    public void addGifting(final VR360Gifting gifting) {
        // The elapsedRealtime stamp marks the start of the one-second outward move computed in
        // onDraw.
        giftingDataSource.add(new VR360RadarGifting(gifting, SystemClock.elapsedRealtime()));
    }

    public void setAngle(final float angle) {
        this.angle = angle;
        invalidate(); // redraw
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // vvvvvvv就是一个View要告诉别人自己多大你照着设置就行的意思
        setMeasuredDimension(
                determineSizeWithMin(widthMeasureSpec, getSuggestedMinimumWidth()),
                determineSizeWithMin(heightMeasureSpec, getSuggestedMinimumHeight()));
        bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * EXACTLY uses the given size, AT_MOST takes the smaller of min and the size, UNSPECIFIED uses
     * min. Example: AT_MOST 300 with a suggested minimum of 120 gives 120.
     */
    private int determineSizeWithMin(final int measureSpec, final int min) {
        int size = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(min, size);
            case MeasureSpec.UNSPECIFIED:
                return min;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The radius is half the width, so point positions assume a square view, even though the
        // discs are drawn as ovals filling bounds.
        float r = bounds.width() / 2;

        // 底盘
        canvas.drawOval(bounds, radarOvalBackPaint);
        // 边框
        canvas.drawOval(bounds, radarOvalBorderPaint);
        // 扇形
        canvas.drawArc(bounds, 247, ViewingAngle, true, radarArcPaint);
        // 中心圆
        canvas.drawOval(center(bounds, multiply(bounds, CORE_R)), radarOvalCorePaint);

        // 以下，相对中心圆的计算

        if (commentDataSource == null) return;

        // Everything after this is rotated by -angle about the center, while the disc, sector and
        // core drawn above stay fixed.
        canvas.rotate(-angle, bounds.centerX(), bounds.centerY());

        // Each point's diameter is 1/26 of the view's width and height.
        RectF pointRect = multiply(bounds, 1.0f / 26.0f);

        // 评论点
        for (VR360Comment comment : commentDataSource) {
            int degree = 90 + 180;
            // 270 degrees points straight up in canvas coordinates, where y grows downward, so
            // theta 0 plots directly above the center.
            degree = Polar.mod360(degree + comment.polar.theta);

            // Maps radius 0..1 onto the ring between the core edge and the rim: radius 0 gives 1/9
            // of r, radius 1 gives r, and radius 0.5 gives about 0.56 of r.
            float r0 = comment.polar.radius * (8.0f / 9.0f) + CORE_R;
            float rr = r0 * r;
            float px = (float) Math.cos(EglUtil.toRadian(degree)) * rr + bounds.centerX();
            float py = (float) Math.sin(EglUtil.toRadian(degree)) * rr + bounds.centerY();

            canvas.drawOval(moveOnCenter(px, py, pointRect), radarCommentPointPaint);
        }

        // 礼物点
        long now = SystemClock.elapsedRealtime();
        pointRect = multiply(bounds, 1.0f / 26.0f);
        for (VR360RadarGifting radarGifting : giftingDataSource) {
            int degree = 90 + 180;
            degree = Polar.mod360(degree + radarGifting.getGift().polar.theta);

            // Fraction of the one-second move elapsed since the throw; above 1 the gift has
            // finished.
            float p = (float) (now - radarGifting.getThrownTime()) / GIFT_MOVE_DURATION;
            if (p > 1.0f) {
                // 移动结束了。移除之。
                giftingDataSource.remove(radarGifting);
                continue;
            }
            // q is 1 when phi is 90 and falls linearly to 0 at phi 0 or 180, setting how far out
            // the gift ends.
            float q = (90 - Math.abs(radarGifting.getGift().polar.phi - 90)) / 90.0f;

            // Distance grows linearly with p, from the core edge to q scaled onto the ring.
            // Example: phi 45 gives q 0.5, and at p 0.5 the point sits at 0.5*8/9*0.5+1/9, about
            // 0.33 of r.
            float r0 = (q * (8.0f / 9.0f)) * p + CORE_R;
            float rr = r0 * r;
            float px = (float) Math.cos(EglUtil.toRadian(degree)) * rr + bounds.centerX();
            float py = (float) Math.sin(EglUtil.toRadian(degree)) * rr + bounds.centerY();

            canvas.drawOval(moveOnCenter(px, py, pointRect), radarGiftPointPaint);
        }
    }

    /**
     * 保持other的大小、并对齐self的中心
     */
    private static RectF center(final RectF self, final RectF other) {
        float left = self.centerX() - other.width() / 2;
        float top = self.centerY() - other.height() / 2;
        return newRectXYWH(left, top, other.width(), other.height());
    }

    /**
     * Keeps the top-left corner and scales width and height by f; center then moves such a
     * rectangle onto the middle.
     */
    private static RectF multiply(final RectF rectF, final float f) {
        return newRectXYWH(rectF.left, rectF.top, rectF.width() * f, rectF.height() * f);
    }

    private static RectF newRectXYWH(final float x, final float y, final float w, final float h) {
        return new RectF(x, y, x + w, y + h);
    }

    private static RectF newRectXYWH_center(final float centerX, final float centerY, final float w, final float h) {
        return newRectXYWH(centerX - w / 2, centerY - h / 2, w, h);
    }

    /**
     * Returns a rectangle of rectF's size centered on the given point.
     */
    private static RectF moveOnCenter(final float centerX, final float centerY, final RectF rectF) {
        return newRectXYWH_center(centerX, centerY, rectF.width(), rectF.height());
    }
}
