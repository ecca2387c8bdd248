/*
 * Shapes a parachute drop: progress climbs along a cubic, bounces slightly and then holds steady,
 * and on the first landed frame it starts the parachute view's own animation a single time.
 */
package jp.obtarel.showroom.feature.room;

import android.view.animation.Interpolator;

public class ParachuteFallInterpolator implements Interpolator {
    final private ParachuteStartListener startListener;
    private boolean landed;

    public ParachuteFallInterpolator(ParachuteStartListener parachuteStartListener) {
        super();
        startListener = parachuteStartListener;
        landed = false;
    }

    @Override
    public float getInterpolation(float t) {
        float zoomRatio;
        // At t=0 this gives 3(-1)+2(1)+1=0, and at t=0.332 it gives about 0.998, so the cubic
        // rises smoothly into the bounce.
        if (t < 0.332f) {
            // 1回バウンドする
            zoomRatio = (3 * (float)Math.pow(t-1, 3) + 2 * (float)Math.pow(t-1, 2) + 1);
            return zoomRatio * startListener.layout.zoom / startListener.zoom;
        } else if ( t >= 0.332f && t < 0.377f ) {
                // Peaks at 1.02 at t=0.355 and is back to about 1.0 at t=0.377, a small overshoot
                // before landing.
                zoomRatio = (1.02f + -40f * (float)Math.pow(t - 0.355f, 2));
        } else {
                // 着陸時に一度だけパラシュートのアニメーションを開始する
                if (!landed) {
                    startListener.view.animateParachute();
                    landed = true;
                }
                zoomRatio = 1;
        }
        // Dividing live zoom by the start zoom rescales travel if zoom changes mid-drop; for
        // example, 1.5 over 1.0 makes the fraction 1.5 times larger.
        return zoomRatio * startListener.layout.zoom / startListener.zoom;
    }
}
