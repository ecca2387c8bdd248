/*
 * Holds a preview in its first child, which can be dragged sideways to dismiss it, and animates
 * its own height between 0 and preview_height to show or collapse it. A ViewDragHelper created on
 * attach receives the touch events and reports to DragCallback. DragCallback keeps the child still
 * until the drag passes the touch slop, fades it as it moves, and on release settles it back to 0
 * or off to either side. dragLeft records the child's horizontal offset so onLayout and
 * computeScroll keep it across layout passes. When a settle to a non-zero target finishes, the
 * height collapses to 0 and SwipeCallback.onHidden runs.
 */
package jp.obtarel.showroom.feature.onlive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.view.animation.Interpolator;

import jp.obtarel.showroom.R;

public class ViewSwiper extends FrameLayout {

    public ViewDragHelper dragHelper;

    public AnimatorSet animatorSet;

    /**
     * Destination of the last settle; a non-zero value when settling finishes means the child was
     * swiped away.
     */
    public int targetOffset = 0;

    /**
     * Previous drag helper state, kept so onViewDragStateChanged can detect the state 2 to 0
     * transition.
     */
    public int dragState = 0;

    /**
     * Set once a drag passes touchSlop and cleared on release; until it is set, the child is held
     * at left 0.
     */
    public boolean swipeRequested;

    public SwipeCallback callback;

    public int touchSlop;

    /**
     * Height of the expanded state, read from R.dimen.preview_height.
     */
    public int previewHeight;

    /**
     * Reapplied to the child in onLayout, so a relayout does not snap a dragged child back to 0.
     */
    public int dragLeft; // child setLeft

    public ViewSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // see what the system considers to be a confirmed drag
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        previewHeight = context.getResources().getDimensionPixelSize(R.dimen.preview_height);
    }

    private void onHeightAnimated(ValueAnimator valueAnimator) {
        int height = (Integer) valueAnimator.getAnimatedValue();
        setHeight(height);
    }

    /**
     * Needs layout params, so it works only when this view has a parent.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Keeps redrawing while the helper is settling the child; when settling ends, it records the
     * child's final left as dragLeft.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(false)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }  else {
            dragLeft = getChildAt(0).getLeft();
        }
    }

    /**
     * Returns early when already fully expanded; otherwise it resets the child to opaque and left
     * 0 and moves it up by previewHeight, so it slides down as the height grows.
     */
    public void showPreview() {
        if (getHeight() == previewHeight)
            return;
        setVisibility(View.VISIBLE);
        dragLeft = 0;
        View child = getChildAt(0);
        child.setAlpha(1.0f);
        child.setLeft(0);
        child.setRight(0);
        child.setTranslationY(previewHeight * -1f);
        animateHeight(true);
    }

    public void animateTo(boolean toTop) {
        updateState(toTop, false);
    }

    /**
     * dragHelper exists only from here on, so touch handling and computeScroll need the view
     * attached; the initial collapse runs with immediately set to true, so no callback is called.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dragHelper = ViewDragHelper.create(this, 1.f, new DragCallback());
        updateState(false, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keep the horizontal drag offset of the child across layouts.
        getChildAt(0).offsetLeftAndRight(dragLeft);
        getChildAt(0).offsetTopAndBottom(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event is consumed; after the slop has been passed, the parent is
        // also told to stop intercepting, so it cannot take over the horizontal drag.
        if (isEnabled()) {
            dragHelper.processTouchEvent(event);
            if (swipeRequested && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        } else {
            // Touch event for ViewSwiper is disabled.
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Opening animates the height and calls callback.onShown without a null check, so a callback
     * must be set first. Closing sets the height to 0 at once and, unless immediately is true,
     * also calls onShown when a callback is set.
     */
    public void updateState(final boolean toOpened, boolean immediately) {
        View v = getChildAt(0);
        // Target offset to drag left of first list element
        targetOffset = -v.getWidth();
        if (toOpened) {
            animateHeight(true);
            callback.onShown();
        } else {
            setHeight(0);
            dragLeft = v.getLeft();
            if (!immediately && callback != null) {
                callback.onShown();
            }
        }
    }

    /**
     * Cancels any running animation so two do not fight over the height, then starts from the
     * current height and translation, so a reversal midway is smooth. Opening ends at
     * previewHeight and translation 0; closing ends at 0 and -previewHeight; both take 150 ms.
     */
    public final void animateHeight(boolean isOpen) {
        if (animatorSet != null)
            animatorSet.cancel();
        View child = getChildAt(0);
        int fromHeight = getHeight();
        float fromTy = child.getTranslationY();
        int toHeight;
        float toTy;
        Interpolator interpolator;
        if (isOpen) {
            toHeight = previewHeight;
            toTy = 0f;
            interpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        } else {
            toHeight = 0;
            toTy = -1f * previewHeight;
            interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        }
        ValueAnimator heightAnimation = ValueAnimator.ofInt(fromHeight, toHeight);
        // Each frame writes the layout height, which requests a new layout.
        heightAnimation.addUpdateListener(valueAnimator -> onHeightAnimated(valueAnimator));
        ObjectAnimator translation1 = ObjectAnimator.ofFloat(child, "translationY", fromTy, toTy);
        animatorSet = new AnimatorSet();
        animatorSet.play(heightAnimation).with(translation1);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(150l);
        animatorSet.start();
    }

    public void setCallback(SwipeCallback callback) {
        this.callback = callback;
    }

    /**
     * Handles drag events of the first child.
     */
    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Only horizontal drag is needed here. Range for drag is
            // width of child
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, final int dx) {
            // Example with touchSlop 24: left 10 returns 0 and the child stays put; left 30 sets
            // the flag, and from then on the raw left is returned, even if the drag comes back
            // inside the slop.
            if (Math.abs(left) > touchSlop) {
                swipeRequested = true;
            }
            if (swipeRequested) {
                return left;
            } else {
                return 0;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            swipeRequested = false;
            // Dismiss when dragged past half the width or flung fast enough
            boolean toLeft = releasedChild.getLeft() > 0.5f * releasedChild.getWidth()
                    || xvel > 2.5f * releasedChild.getWidth();

            boolean toRight = releasedChild.getLeft() < 0.5f * -releasedChild.getWidth()
                    || xvel < -2.5f * releasedChild.getWidth();

            if (toLeft) {
                targetOffset = releasedChild.getWidth();
                dragHelper.settleCapturedViewAt(targetOffset, releasedChild.getTop());
                if (callback != null) {
                    // onDismissed is called on release, before the settle ends; onHidden follows
                    // later in onViewDragStateChanged.
                    callback.onDismissed();
                }
            } else if (toRight) {
                targetOffset = -releasedChild.getWidth();
                dragHelper.settleCapturedViewAt(targetOffset, releasedChild.getTop());
                if (callback != null) {
                    callback.onDismissed();
                }
            } else {
                targetOffset = 0;
                dragHelper.settleCapturedViewAt(targetOffset, 0);
            }
            // Invalidating leads to computeScroll, which drives the settle started above.
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(capturedChild, left, top, dx, dy);
            dragLeft = left;
            // The alpha falls linearly with the distance moved. Example: width 1000 and left 250
            // give 0.75, and left ±1000 gives 0.
            capturedChild.setAlpha((capturedChild.getWidth() - Math.abs(capturedChild.getLeft())) * 1f / capturedChild.getWidth());
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Collapses and calls onHidden only when settling ends at a non-zero target; callback
            // is used without a null check here, so it must be set.
            if (dragState == 2 && state == 0) {
                if (targetOffset != 0) {
                    setHeight(0);
                    callback.onHidden();
                }
            }
            dragState = state;
        }

    }

    public interface SwipeCallback {

        void onShown();

        void onHidden();

        void onDismissed();
    }
}
