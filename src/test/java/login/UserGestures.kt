package login

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.net.HttpURLConnection
import java.net.URL
import jp.obtarel.showroom.IntentReceiverActivity_
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The user's swipe from the window's left edge across the top bar, which pulls the shell's drawer open; waits until it is open.
 * A swipe that starts on a list that scrolls sideways (the home's live cards) scrolls that list instead, on a device as here.
 */
fun DrawerLayout.swipeOpen() {
    idleMainFor { width > 0 } // laid out
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int, x: Float, after: Long) = MotionEvent.obtain(down, down + after, action, x, 28 * resources.displayMetrics.density, 0).also { dispatchTouchEvent(it) }.recycle()
    touch(MotionEvent.ACTION_DOWN, 1f, 0)
    (1..10).forEach { touch(MotionEvent.ACTION_MOVE, width * 0.07f * it, 16L * it) }
    touch(MotionEvent.ACTION_UP, width * 0.7f, 176)
    // Each frame's drawing (which the test's looper does not run) moves the drawer on to where the swipe lets it settle.
    idleMainFor { computeScroll(); isDrawerOpen(GravityCompat.START) }
}

/**
 * The browser that the app opened: it fetches the page (the stand-in's Twitter authorize page) and follows its redirect
 * to a showroom:// link, which the system hands to the app's VIEW filter, IntentReceiverActivity_.
 */
fun followTheBrowsersRedirect() {
    var page: Intent? = null
    runMainUntil {
        page = page ?: generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        page != null
    }
    val connection = URL(page!!.dataString).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val link = Uri.parse(connection.getHeaderField("Location"))
    Robolectric.buildActivity(IntentReceiverActivity_::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
}

/**
 * A finger's tap on the middle of this view, given to its window as a touch down and up there: the window hands it to
 * the view it finds under the finger, none if another view covers this one. Fails unless the middle shows in the window.
 */
fun View.tap() {
    idleMainFor { isLaidOut }
    val shown = Rect()
    val at = IntArray(2).also { getLocationInWindow(it) }
    val x = at[0] + width / 2
    val y = at[1] + height / 2
    check(getGlobalVisibleRect(shown) && shown.contains(x, y)) { "the middle of $this is not in the window" }
    val down = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0).also { rootView.dispatchTouchEvent(it) }.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}
