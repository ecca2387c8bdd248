/*
 * Derives an orientation and a width class from a size.
 */
package app.screen

import screen.ScreenOrientation
import screen.ScreenSizeClass

/** A window size in dp. */
data class ScreenSize(val width: Float, val height: Float) {

    /**
     * A square size counts as VERTICAL, because width must be strictly larger.
     */
    val orientation: ScreenOrientation
        get() = if (width > height) ScreenOrientation.HORIZONTAL else ScreenOrientation.VERTICAL

    /**
     * Only width counts: below 600 is COMPACT, below 840 is MEDIUM (e.g. 700), and anything else
     * is EXPANDED.
     */
    fun sizeClass(): ScreenSizeClass = when {
        width < 600f -> ScreenSizeClass.COMPACT
        width < 840f -> ScreenSizeClass.MEDIUM
        else -> ScreenSizeClass.EXPANDED
    }

    object ScreenSizeFactory {
        @JvmStatic
        fun of(width: Float, height: Float) = ScreenSize(width, height)
    }
}
