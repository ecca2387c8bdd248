/*
 * A RecyclerView that sets up its own grid. The column count follows the display's shape and
 * whether the device is a tablet. Each item's width in columns comes from the adapter when the
 * adapter implements SpanSizeProvider; otherwise the item fills a row. The layout manager must
 * remain a CacheableGridLayoutManager, because every span method casts to it.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.main.core.util.isTablet
import jp.obtarel.showroom.common.view.layoutmanager.CacheableGridLayoutManager

class HomeContentsView(context: Context, attr: AttributeSet) :
    RecyclerView(context, attr) {
    interface SpanSizeProvider {
        fun spanSizeAt(position: Int): Int
    }

    private fun getCacheableGridLayoutManager() = layoutManager as CacheableGridLayoutManager

    // Items without their own span size fill the whole row
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With 3 columns, a provider returning 1 gives a third of a row, while 0, a negative
            // value or no provider gives all 3.
            val spanSize = (adapter as? SpanSizeProvider)?.spanSizeAt(position) ?: 0
            return if (spanSize <= 0) {
                getCacheableGridLayoutManager().spanCount
            } else {
                spanSize
            }
        }
    }

    private val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun computeSpanCount(): Int {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val defaultSize = if (windowManager.isTablet) 3 else 2
        // Wide means at least 1.25 times wider than tall. A 2340x1080 phone gets 3 columns, the
        // same phone upright at 1080x2340 gets 2, and a wide tablet gets 4.
        val wideSize = if (size.x >= size.y * 1.25f) {
            defaultSize + 1
        } else {
            defaultSize
        }
        return wideSize
    }

    fun updateSpanCount() {
        // Recomputes from the display's current size. Init sets the count only once, so a later
        // size change needs this call.
        getCacheableGridLayoutManager().spanCount = computeSpanCount()
    }

    fun getSpanCount(): Int = getCacheableGridLayoutManager().spanCount

    init {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val gridLayoutManager = CacheableGridLayoutManager(context, computeSpanCount(), size.y / 4)
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup)
        layoutManager = gridLayoutManager
        setHasFixedSize(true)
        (itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning off change animations makes item updates redraw in place instead of
            // cross-fading.
            setSupportsChangeAnimations(false)
            setChangeDuration(0)
        }
    }
}
