package jp.obtarel.showroom.feature.vr360;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the target once its animation ends.
 */
class VRRoomActivity$SetGoneOnEnd extends AnimatorListenerAdapter {
    View target;

    public VRRoomActivity$SetGoneOnEnd(View target) {
        this.target = target;
    }

    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after cancel(), so a cancelled
        // animation hides the view too.
        this.target.setVisibility(View.GONE);
    }
}
