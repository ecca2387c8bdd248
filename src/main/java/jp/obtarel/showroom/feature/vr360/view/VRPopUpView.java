/*
 * Shows one comment at a time in a chat view that animates in and out: show fades it in while
 * sliding it from the left, right or below, and hide runs the reverse. The comment field records
 * what is displayed, so a repeated show or hide for the same state does nothing. Every animation
 * goes through start, which cancels the running one and any pending auto-hide. When auto-hiding is
 * on, show then schedules a fresh timed hide that slides the popup down.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.util.OffScreenLinearLayout;
import jp.obtarel.showroom.feature.vr360.util.RxUtil;
import jp.obtarel.showroom.util.UiUtil;

import rx.Subscription;
import rx.functions.Action1;

public class VRPopUpView extends OffScreenLinearLayout {

    /**
     * Slide distances in dp, converted with UiUtil.dpToPixel; a Left show, for example, moves
     * translationX from dpToPixel(-300) to 0.
     */
    private static final float POPUP_WIDTH = 300;
    private static final float POPUP_HEIGHT = 150;

    private VRChatView chatView;

    private VR360Comment comment;

    private boolean autoHidingEnabled;
    private Subscription willHide;
    private ObjectAnimator currentAnimator;

    public VRPopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        chatView = VRChatView_.build(context);
        // The chat view starts invisible, so nothing shows until the first show fades it in.
        chatView.setAlpha(0);
        addView(chatView);
    }

    // enable/disable to hide automatically in a moment after show() is called
    public void setAutoHidingEnabled(boolean autoHidingEnabled) {
        if (this.autoHidingEnabled != autoHidingEnabled) {
            this.autoHidingEnabled = autoHidingEnabled;
            if (autoHidingEnabled) {
                scheduleToHide();
            } else if (willHide != null) {
                willHide.unsubscribe();
                willHide = null;
            }
        }
    }

    public void show(VR360Comment comment, @Nullable Polar cameraPolar) {
        // Without a camera direction the popup rises from below; otherwise it enters from the side
        // the comment lies on relative to the camera.
        show(comment, cameraPolar == null ? Kind.Pop : Polar.isRightSide(cameraPolar, comment.polar) ? Kind.Right : Kind.Left);
    }

    public void show(VR360Comment comment, Kind kind) {
        // Compared by reference: passing the same object again is ignored, and a different object
        // replaces the shown one with a fresh entry animation.
        if (this.comment != comment) {
            this.comment = comment;

            final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    chatView,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    kind == Kind.Left ? PropertyValuesHolder.ofFloat("translationX", UiUtil.dpToPixel(-POPUP_WIDTH), 0f)
                            : kind == Kind.Right ? PropertyValuesHolder.ofFloat("translationX", UiUtil.dpToPixel(POPUP_WIDTH), 0f)
                            : PropertyValuesHolder.ofFloat("translationY", UiUtil.dpToPixel(POPUP_HEIGHT), 0f)
            );
            start(animator);

            // This must follow start, which cancels any pending hide; scheduling first would lose
            // the new timer at once.
            if (autoHidingEnabled) {
                scheduleToHide();
            }

            chatView.setModel(comment);
        }
    }

    private void scheduleToHide() {

        // At most one timer is pending, and none while nothing is shown, so enabling auto-hide
        // with no comment schedules nothing.
        if (willHide == null && comment != null) {
            willHide = RxUtil.timeout(0, 3000).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    hide(Kind.Pop);
                }
            });
        }
    }

    public void hide(Polar cameraPolar) {
        if (comment != null)
            hide(Polar.isRightSide(cameraPolar, comment.polar) ? Kind.Right : Kind.Left);
    }

    public void hide(Kind kind) {

        if (comment != null) {
            // Cleared before animating, so a second hide does nothing and showing the same comment
            // again animates it back in.
            comment = null;

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    chatView,
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                    kind == Kind.Left ? PropertyValuesHolder.ofFloat("translationX", 0f, UiUtil.dpToPixel(-POPUP_WIDTH))
                            : kind == Kind.Right ? PropertyValuesHolder.ofFloat("translationX", 0f, UiUtil.dpToPixel(POPUP_WIDTH))
                            : PropertyValuesHolder.ofFloat("translationY", 0f, UiUtil.dpToPixel(POPUP_HEIGHT))
            );
            start(animator);
        }
    }

    private void start(ObjectAnimator animator) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = animator;
        // Both axes are reset because a cancelled animation may have left the other axis part-way,
        // and the new animator moves only one axis.
        chatView.setTranslationY(0);
        chatView.setTranslationX(0);
        chatView.clearAnimation();
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
        // Any animation, a show included, drops the pending hide; the timer's own hide also passes
        // through here and clears its subscription.
        if (willHide != null) {
            willHide.unsubscribe();
            willHide = null;
        }
        invalidate();
    }

    public static enum Kind {
        Left, Right, Pop
    }
}
