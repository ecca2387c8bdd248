/*
 * Carries the layout, the start zoom and the parachute view, which ParachuteFallInterpolator reads
 * through these package-private fields. It installs a fresh interpolator each time the drop
 * animator starts, so the landed flag begins false on every start.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ParachuteStartListener extends AnimatorListenerAdapter {
    final ShopAnimationLayout layout;
    final ParachuteAnimationView view;
    final float zoom;
    public ParachuteStartListener(
            ShopAnimationLayout layout,
            float zoom, ParachuteAnimationView view) {
        super();
        this.layout = layout;
        this.zoom = zoom;
        this.view = view;
    }

    @Override public void onAnimationStart(Animator animator) {
        animator.setInterpolator(new ParachuteFallInterpolator(this));
    }
}
