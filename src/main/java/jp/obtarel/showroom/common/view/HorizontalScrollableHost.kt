/*
 * Container that keeps horizontal drags inside it from being taken by enclosing RecyclerViews or
 * ViewPagers, while still letting them take vertical drags. Each intercepted event goes to
 * handleTouch, which collects the scrollable ancestors anew and blocks their interception on
 * touch-down. Once the finger passes the touch slop, it releases them or keeps blocking them by
 * comparing the weighted distances.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

open class HorizontalScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX: Float = 0f
    private var downY: Float = 0f

    private fun getScrollableParents(): List<ViewGroup> {
        var scrollableParents = ArrayList<ViewGroup>()
        var parent: View? = parent as? View
        while (parent != null) {
            if (parent is RecyclerView || parent is ViewPager) {
                scrollableParents.add(parent as ViewGroup)
            }
            parent = parent.parent as? View
        }
        return scrollableParents
    }

    internal fun handleTouch(event: MotionEvent) {
        val scrollableParents = getScrollableParents()

        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            for (scrollableParent in scrollableParents) {
                scrollableParent.requestDisallowInterceptTouchEvent(true)
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) { // 上下左右いずれかにスクロールした場合
            // Horizontal travel counts half. With a slop of 8, a move of 20 across and 12 down
            // compares 10 with 12 and is treated as vertical.
            val xDistance = abs((event.x - downX)) * 0.5f
            val yDistance = abs((event.y - downY)) * 1.0f
            // Below the slop nothing changes, so ancestors stay blocked from the touch-down.
            if (xDistance > touchSlop || yDistance > touchSlop) {
                if (yDistance > xDistance) { // 上下スクロール
                    for (scrollableParent in scrollableParents) {
                        scrollableParent.requestDisallowInterceptTouchEvent(false)
                    }
                } else { // 左右スクロール
                    for (scrollableParent in scrollableParents) {
                        scrollableParent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleTouch(ev)
        // This only observes the gesture; the intercept decision itself stays with FrameLayout.
        return super.onInterceptTouchEvent(ev)
    }
}
