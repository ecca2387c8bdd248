package jp.obtarel.showroom.feature.room.menu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** The room menu's top space: touches on it fall through to the room behind. */
class TouchThroughView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
