/*
 * Derives story card and pager sizes from one width value, each computed on first read and then
 * cached. For a width of 1000, itemWidth is 870, itemHeight is 489, pageWidth is 783.0 and
 * sideSpace is 65.
 */
package app.story

import android.content.Context
import app.util3.WindowInsetsHelper
import app.ui.ext.DpConverter
import kotlin.math.abs

class StoryDimensions(private val context: Context) {
    /**
     * Holds whatever WindowInsetsHelper.getHorizontalInsets returns for the context, read once.
     */
    val screenWidth: Int by lazy {
        WindowInsetsHelper.getHorizontalInsets(context)
    }

    val itemWidth: Int by lazy {
        (screenWidth * 0.87f).toInt()
    }
    val itemHeight: Int by lazy {
        itemWidth * 9 / 16
    }

    val padding: Int by lazy { DpConverter.dp(6) }
    val pageWidth: Float by lazy { itemWidth * 0.9f }

    /**
     * With width 1000 and pageWidth 783.0, this is 108.5 plus dp(8).
     */
    val pageOffset: Float by lazy {
        (screenWidth - pageWidth) / 2 + DpConverter.dp(8)
    }


    /**
     * Shrinks by a tenth per page of distance: position 0 gives 1.0, and 1 or -1 gives 0.9. At
     * position 10 the scale reaches 0.
     */
    fun computeScale(position: Float): Float = 1f - abs(position) * 0.1f

    /**
     * Position 1 moves the page left by pageOffset, and -1 moves it right by the same amount.
     */
    fun computeTranslation(position: Float): Float = -pageOffset * position

    /** The space on each side of a page, where the previous and next buttons sit. */
    fun sideSpace(): Int = (screenWidth - itemWidth) / 2

}
