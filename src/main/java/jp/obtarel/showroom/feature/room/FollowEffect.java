/*
 * Plays a short follow or unfollow badge animation on this image view. The view appears with the
 * matching drawable, scales up, holds for one second, scales down and then hides itself.
 * scaleAnimator points at the phase that is running, and handler holds the pending hold delay, so
 * a new playEffect call can stop both before it starts over.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

public class FollowEffect extends AppCompatImageView {

    public AnimatorSet scaleAnimator;

    private final Handler handler = new Handler();

    public FollowEffect(final Context context) {
        super(context);
    }

    public void playEffect(final boolean follow) {

        // Pending posts are cleared and the old animator's listeners removed before it is
        // cancelled, so an earlier run can't schedule its scale-down or hide the view partway
        // through this one.
        handler.removeCallbacksAndMessages(null);
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        setVisibility(VISIBLE);
        setImageResource(follow ? R.drawable.follow_effect : R.drawable.unfollow_effect);

        scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.follow_scale_up);
        scaleAnimator.setTarget(this);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {

                // Unfollow switches to the crash drawable once scaled up; follow keeps its image.
                if (!follow) {
                    setImageResource(R.drawable.unfollow_effect_crash);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reassigning the field to the scale-down set lets a later playEffect
                        // cancel this phase as well.
                        scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                                getContext(), R.animator.follow_scale_down);
                        scaleAnimator.setTarget(FollowEffect.this);
                        scaleAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                setVisibility(GONE);
                            }
                        });
                        scaleAnimator.start();
                    }
                }, 1000);
            }
        });
        scaleAnimator.start();
    }
}
