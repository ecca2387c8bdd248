package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util3.AndroidUtils
import app.util3.WindowInsetsHelper
import genre.ItemViewType
import jp.obtarel.showroom.common.view.layoutmanager.CacheableGridLayoutManager
import screen.ScreenSizeClass

/**
 * ホームTOP画面を描画するVIew
 */
class HomeContentsView : RecyclerView {
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A SpanSizeProvider adapter takes precedence, and a ConcatAdapter adapter is sized by its item
            // view type. A result of 0 or less falls back to the value getSpanCount returns, so
            // unknown types fill a whole row.
            val spanSize = when (val currentAdapter = adapter) {
                is SpanSizeProvider -> currentAdapter.getSpanSize(position)
                is ConcatAdapter -> ItemViewType.fromViewType(currentAdapter.getItemViewType(position))?.spanSize() ?: 0
                else -> 0
            }
            if (spanSize > 0) {
                return spanSize
            }
            return manager.spanCount
        }
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // windowManager is a val assigned only here, and it must be set before computeSpanCount
        // reads it below.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = WindowInsetsHelper.getHorizontalInsets(context)

        val grid = CacheableGridLayoutManager(context, computeSpanCount(), screenWidth / 4)
        // spanSizeLookup is a property initializer, so it is already built when this constructor
        // body runs.
        grid.setSpanSizeLookup(spanSizeLookup)
        layoutManager = grid

        setHasFixedSize(true)
        (itemAnimator as? SimpleItemAnimator)?.let { itemAnimator ->
            // remove animation for item
            itemAnimator.setSupportsChangeAnimations(false)
            itemAnimator.changeDuration = 0
        }
    }

    private val manager: CacheableGridLayoutManager get() = layoutManager as CacheableGridLayoutManager
    private val windowManager: WindowManager

    /**
     * Computes the span count for the current window metrics.
     * The base is 2 if the screen size class is compact, otherwise 3,
     * plus 1 if the screen height is at least 1.25 times the screen width.
     */
    fun computeSpanCount(): Int {
        val height = WindowInsetsHelper.getVerticalInsets(context)
        val width = WindowInsetsHelper.getHorizontalInsets(context)
        var spanCount = if (AndroidUtils.getScreenSizeDp(context, windowManager).sizeClass() == ScreenSizeClass.COMPACT) {
            2
        } else {
            3
        }
        // For example, a compact 1080x2400 display gives 2400 >= 1350, so 3 spans. A non-compact
        // 2400x1080 display stays at 3.
        if (height >= width * 1.25f) {
            spanCount += 1
        }
        return spanCount
    }

    fun updateSpanCount() {
        // Call this after the window metrics change; the count is recomputed from scratch, not
        // adjusted.
        manager.spanCount = computeSpanCount()
    }

    var recycleChildrenOnDetach: Boolean
        get() = (layoutManager as GridLayoutManager).getRecycleChildrenOnDetach()
        set(recycleChildrenOnDetach) {
            (layoutManager as GridLayoutManager).setRecycleChildrenOnDetach(recycleChildrenOnDetach)
        }

    /**
     * Get the number of spans to group each item into.
     *
     * @return The number of spans used by the layout manager.
     */
    fun getSpanCount(): Int {
        return manager.spanCount
    }

    interface SpanSizeProvider {
        /**
         * span size for position
         *
         * @param position The position of an item in the adapter
         * @return span size, return 0 if should use default span size
         */
        fun getSpanSize(position: Int): Int
    }
}
