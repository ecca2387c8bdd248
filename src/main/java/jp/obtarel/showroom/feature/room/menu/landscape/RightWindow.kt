/*
 * Base class for panels that slide in from the right edge, moving their first child. initOffscreen
 * reads the width from a dimension and pushes the child that far right. show and hide animate
 * translationX between 0 and plus that width over 200 ms. Both calls are guarded by isOpen and
 * cancel any running animation first. hide sets the panel to GONE once its slide ends, and
 * detaching from the window cancels any animation.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import jp.obtarel.showroom.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
abstract class RightWindow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    var isOpen = false
        private set
    /**
     * This remains 0 until initOffscreen runs; hide before then animates to 0, so the content does
     * not move away before the panel goes GONE.
     */
    protected var contentWidth = 0f
    /**
     * Re-read on every access, so the content child must exist when initOffscreen, show or hide
     * runs.
     */
    private val contentView: View
        get() = getChildAt(0)
    private var animator: ObjectAnimator? = null

    open fun initOffscreen() {
        contentWidth = resources.getDimensionPixelSize(R.dimen.room_right_window_width).toFloat()
        contentView.translationX = contentWidth
    }

    open fun hide() {
        if (isOpen) {
            isOpen = false
            if (animator != null) {
                animator?.cancel()
                animator = null
            }
            animator = ObjectAnimator.ofFloat(contentView, "translationX", contentWidth)
            animator?.interpolator = FastOutSlowInInterpolator()
            animator?.duration = 200
            animator?.addListener(object : AnimatorListenerAdapter() {
                // GONE is applied after the slide-out completes, keeping the panel drawn while it
                // moves.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    animator?.removeListener(this)
                }

                override fun onAnimationCancel(animation: Animator) {
                    animator?.removeListener(this)
                }
            })
            animator?.start()
        }
    }

    open fun show(delay: Int) {
        if (!isOpen) {
            isOpen = true
            // The panel must be VISIBLE before the slide-in starts, or the movement would not be
            // seen.
            visibility = VISIBLE
            if (animator != null) {
                animator?.cancel()
                animator = null
            }
            animator = ObjectAnimator.ofFloat(contentView, "translationX", 0f)
            animator?.interpolator = LinearOutSlowInInterpolator()
            animator?.duration = 200
            // The delay is in milliseconds; isOpen is true from the call, not from when the slide
            // starts.
            animator?.startDelay = delay.toLong()
            animator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing listeners first means a cancelled hide never sets GONE after detachment.
        animator?.let {
            it.removeAllListeners()
            it.cancel()
        }
    }
}
