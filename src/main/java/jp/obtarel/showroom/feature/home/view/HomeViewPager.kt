/*
 * Subclasses ViewPager only to guard both touch entry points; the two constructors cover creation
 * from code and inflation from XML.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import analytics.AppLogger

// Touch handling errors thrown by ViewPager are logged and the event is treated as unhandled
class HomeViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            AppLogger.logError(e)
            // Returning false leaves the event with the child views instead of starting a page
            // drag.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            AppLogger.logError(e)
            false
        }
    }
}
