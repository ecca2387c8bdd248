/*
 * A LinearLayout that can redirect its drawing. After a SurfaceHolder is set with a usable
 * surface, draw() renders the children into that surface instead of the view's own canvas. The
 * drawing is scaled so the view's size fills the surface. Until then, or while the surface is
 * still being created, drawing proceeds normally. The holder field is volatile and is read once
 * per frame.
 */
package jp.obtarel.showroom.feature.vr360.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

public class OffScreenLinearLayout extends LinearLayout {
    public OffScreenLinearLayout(Context context) {
        super(context);
        // LinearLayout otherwise skips draw() when it has no background, and the redirect lives in
        // draw(). The same call appears in every constructor.
        this.setWillNotDraw(false);
    }

    public OffScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OffScreenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    public void setDisplay(SurfaceHolder display) {
        this.display = display;
    }

    private volatile SurfaceHolder display;

    @Override
    public void draw(Canvas canvas) {
        // A single local read means a concurrent setDisplay cannot swap the holder between the
        // checks and the drawing.
        SurfaceHolder display = this.display;
        if (display == null || display.isCreating() || display.getSurface() == null) {
            super.draw(canvas);
            return;
        }
        // While the view is not visible, draw() paints nothing at all, on either the surface or
        // the view's canvas.
        if (this.getVisibility() == VISIBLE) {
            final Canvas c = display.lockCanvas();
            // CLEAR mode erases the previous frame, leaving a transparent background under the
            // children.
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Example: a 540x960 view drawn into a 1080x1920 surface is scaled by 2 in both
            // directions.
            c.scale((float) c.getWidth() / canvas.getWidth(),
                    (float) c.getHeight() / canvas.getHeight());
            super.draw(c);
            // Every lockCanvas must be paired with this call, which posts the frame and releases
            // the surface.
            display.unlockCanvasAndPost(c);
        }
    }

    private static final Paint Clear = new Paint();
    static {
        Clear.setColor(Color.TRANSPARENT);
    }
}
