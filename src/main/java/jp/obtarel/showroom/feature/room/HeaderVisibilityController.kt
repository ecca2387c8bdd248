/*
 * Slides a room header and toolbar up out of view and back, and moves extra follower views by
 * their own dp distances in step with them. All motion goes through animateHeader, which drives
 * one ValueAnimator shared across calls. scheduleHide, showHeader and hideImmediately only manage
 * a delayed hide runnable on the main looper around it. Each of those three first removes any
 * pending hide, so the latest request wins.
 */
package jp.obtarel.showroom.feature.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import jp.obtarel.showroom.R

class HeaderVisibilityController(
    private val toolbar: View,
    private val header: View,
    private vararg val followers: TranslatedView,
) {

    /**
     * Bound to the main looper so that the delayed hide runs on the UI thread, alongside the view
     * updates.
     */
    private var handler = Handler(Looper.getMainLooper())
    private val hideDelayMillis = 3000L
    private val hideRunnable = Runnable { animateHeader(false) }

    private var visible = true
    private var animator: ValueAnimator? = null
    /**
     * Direction of the animator currently in flight, true for showing and false for hiding. It is
     * compared with each new request to decide whether to reverse.
     */
    private var animatorTarget = true

    fun cancelAnimation() {
        handler.removeCallbacks(hideRunnable)
        // Canceling still calls onAnimationEnd on the listeners, so the pending callback runs with
        // its original direction.
        animator?.cancel()
    }

    fun hideImmediately() {
        handler.removeCallbacks(hideRunnable)
        animateHeader(false)
    }

    fun scheduleHide() {
        handler.removeCallbacks(hideRunnable)
        // Restarts the 3000 ms countdown, so repeated calls push the hide further back rather than
        // queueing several hides.
        handler.postDelayed(hideRunnable, hideDelayMillis)
    }

    fun showHeader(hideLater: Boolean) {
        handler.removeCallbacks(hideRunnable)
        animateHeader(true) {
            if (hideLater) {
                scheduleHide()
            }
        }
    }

    fun animateHeader(
        isShow: Boolean,
        onAnimationEnd: ((finalState: Boolean) -> Unit)? = null,
    ) {
        visible = isShow
        // While an animator is running, a request in the other direction reverses it from its
        // present position, and a request in the same direction is ignored. In both cases the new
        // onAnimationEnd is not attached. Only the running animator's callback fires, with the
        // direction it was created with.
        if (animator?.isRunning == true) {
            if (animatorTarget != isShow) {
                animatorTarget = isShow
                animator?.reverse()
            }
            return
        }
        val height = toolbar.resources.getDimensionPixelSize(R.dimen.room_header_height)
        val endPos = -height
        val density = toolbar.resources.displayMetrics.density
        val start = if (isShow) endPos.toFloat() else 0f
        val end = if (isShow) 0F else endPos.toFloat()
        // When every view is already at the target, the callback runs immediately. So
        // showHeader(true) still schedules a hide when the header is already shown.
        if (header.translationY == end && toolbar.translationY == end &&
            followers.all { it.view.translationY == computeOffset(endPos, density, it, end) }) {
            onAnimationEnd?.invoke(isShow)
            return
        }
        val newAnimator = ValueAnimator.ofFloat(start, end).apply {
            startDelay = startDelay
            duration = 300L
            interpolator = FastOutSlowInInterpolator()
            // Example: with a header height of 150 px, density 3 and a follower of 20 dp, hiding
            // runs value from 0 to -150. At -75 the follower sits at -30 px, and it reaches -60 px
            // at the end.
            addUpdateListener { valueAnimator: ValueAnimator ->
                val value = valueAnimator.animatedValue as Float

                header.translationY = value
                toolbar.translationY = value
                followers.forEach {
                    it.view.translationY = computeOffset(endPos, density, it, value)
                }
            }
            addListener(AnimationEndListener(onAnimationEnd, isShow))
        }
        animator = newAnimator
        animatorTarget = isShow
        newAnimator.start()
    }

    class TranslatedView(val view: View, val translationDp: Int)

    private class AnimationEndListener(
        private val callback: ((finalState: Boolean) -> Unit)?,
        private val isShow: Boolean,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback?.invoke(isShow)
        }
    }

    companion object {
        // Moves a follower in proportion to the header's progress, scaled by its translation in dp.
        private fun computeOffset(endPos: Int, deviceDensity: Float, it: TranslatedView, value: Float): Float {
            // ratio is the progress toward the hidden position, 0 when shown and 1 when hidden. A
            // zero height gives ratio 0 instead of dividing by zero.
            val ratio = if (endPos != 0) value / endPos else 0f
            return -it.translationDp * deviceDensity * ratio
        }
    }
}
