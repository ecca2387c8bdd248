/*
 * Smoothly scrolls a web view to a vertical position.
 */
package app.ui.ext

import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import kotlin.math.abs

fun WebView.animateScrollTo(position: Int) {
    val max = 2000L
    // The duration is one ms per 8 px, kept between 50 and 2000 ms: 4000 px gives 500 ms, and 100
    // px gives 50 ms.
    val duration = abs(scrollY - position) / 8f
    val animator = ObjectAnimator.ofInt(this, "scrollY", scrollY, position).apply {
        setDuration(duration.toLong().coerceIn(50L, max))
        setInterpolator(DecelerateInterpolator())
    }
    animator.start()
}
