/*
 * Wrapper for one scrollable child inside a ViewPager2 that decides, per gesture, whether the
 * child or the pager gets the drag. handleTouch finds the nearest pager ancestor. It does nothing
 * if there is none, or if the first child cannot scroll either way along the pager's axis.
 * Otherwise it blocks ancestor interception on touch-down. After the slop, it hands the drag back
 * for cross-axis motion, or keeps it only while the child can still scroll in the drag's
 * direction.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX: Float = 0f
    private var downY: Float = 0f

    private fun getChild(): View? {
        return if (childCount > 0) {
            getChildAt(0)
        } else {
            null
        }
    }

    private fun getParentViewPager(): ViewPager2? {
        var parent: View? = parent as? View
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }

        return parent as? ViewPager2
    }

    private fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        // Content moves opposite to the finger. A drag of +30 (right or down) checks direction -1,
        // that is, whether the child can scroll toward its start.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouch(event: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation
        if (canScrollInOrientation(orientation, -1.0f) || canScrollInOrientation(orientation, 1.0f)) { // checks that this container have scrollable content
            if (event.action == MotionEvent.ACTION_DOWN) {
                downX = event.x
                downY = event.y
                // requestDisallowInterceptTouchEvent passes up through every ancestor ViewGroup,
                // so calling it on the direct parent also reaches the pager.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) { // 上下左右いずれかにスクロールした場合
                // Travel along the pager's axis counts half. For example, a horizontal pager with
                // dx 30 and dy 10 compares 15 with 10 and treats the drag as along the axis.
                val horizontalMultiplier = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    0.5f
                } else {
                    1.0f
                }
                val verticalMultiplier = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    1.0f
                } else {
                    0.5f
                }
                val xDiff = abs((event.x - downX)) * horizontalMultiplier
                val yDiff = abs((event.y - downY)) * verticalMultiplier
                if (xDiff > touchSlop || yDiff > touchSlop) {
                    // Ties go to the pager's axis when it is horizontal, but to the cross axis
                    // when it is vertical.
                    if ((orientation == ViewPager2.ORIENTATION_HORIZONTAL && yDiff > xDiff) ||
                        (orientation != ViewPager2.ORIENTATION_HORIZONTAL && xDiff >= yDiff)) { // スクロール方向とは異なる方向のスクロールをした場合
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        val delta = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                            event.x - downX
                        } else {
                            event.y - downY
                        }

                        if (canScrollInOrientation(orientation, delta)) { // スクロール可能な場合
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else { // スクロール不能な場合
                            // The child is at its edge in that direction, so the pager may page.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
