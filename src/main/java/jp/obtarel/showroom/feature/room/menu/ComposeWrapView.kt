/*
 * Hosts one ComposeView inside a NestedScrollView and publishes the scroll view's own height as
 * Compose state. Touch scrolling depends on scrollEnabled. The height is captured on the first
 * global layout after the view is attached to a window. Composables that read viewHeight then
 * recompose with that value, and until then it reads 0.
 */
package jp.obtarel.showroom.feature.room.menu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

open class ComposeWrapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attrs, defStyle) {
    val composeView = ComposeView(context)
    /**
     * While false, onInterceptTouchEvent returns false, so this view never takes over a gesture to
     * scroll. Child views still receive the touches.
     */
    var scrollEnabled = false
    private var viewTreeObserver: ViewTreeObserver? = null
    /**
     * Snapshot state, so any composable that reads viewHeight recomposes when setViewHeight writes
     * a new value.
     */
    private val viewHeightState: MutableFloatState = mutableFloatStateOf(0.0f)
    val viewHeight: Float
        get() = viewHeightState.floatValue

    private fun setViewHeight(h: Float) {
        viewHeightState.floatValue = h
    }

    /**
     * The listener removes itself after its first callback. Later resizes leave viewHeight
     * unchanged until the view is attached to a window again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver = getViewTreeObserver()
        if (viewTreeObserver != null) {
            // Records the height once after the next layout pass.
            viewTreeObserver!!.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setViewHeight(getHeight().toFloat())
                    if (viewTreeObserver != null) {
                        viewTreeObserver!!.removeOnGlobalLayoutListener(this)
                    }
                    viewTreeObserver = null
                }
            })
        }
    }

    init {
        // composeView is the single direct child that NestedScrollView accepts.
        addView(composeView)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) {
            super.onInterceptTouchEvent(ev)
        } else false
    }
}
