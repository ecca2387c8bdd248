package app.ui.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2

/**
 * Scrolls to item over the given milliseconds by dragging the pager, instead of the pager's own
 * fixed-speed smooth scroll.
 */
fun ViewPager2.setCurrentItemWithDuration(item: Int, duration: Long) {
    val distance = width * (item - currentItem)
    var dragged = 0
    ValueAnimator.ofInt(0, distance).apply {
        this.duration = duration
        addUpdateListener {
            val value = it.animatedValue as Int
            fakeDragBy(-(value - dragged).toFloat())
            dragged = value
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }
        })
        start()
    }
}
