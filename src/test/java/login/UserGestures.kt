package login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.login.LoginManager
import java.net.HttpURLConnection
import java.net.URL
import jp.obtarel.showroom.IntentReceiverActivity_
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowView

/**
 * The user's swipe from the window's left edge across the top bar, which pulls the shell's drawer open once it has closed;
 * waits until it is open. A swipe that starts on a list that scrolls sideways (the home's live cards) scrolls that list
 * instead, on a device as here. The drawer's frames (which the test's looper does not draw) move it; a closing drawer
 * counts itself open until a moment after its last frame, and a swipe before that would seem to open it at once.
 */
fun DrawerLayout.swipeOpen() {
    idleMainFor { computeScroll(); width > 0 && !isDrawerVisible(GravityCompat.START) && !isDrawerOpen(GravityCompat.START) } // laid out, closed
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int, x: Float, after: Long) = MotionEvent.obtain(down, down + after, action, x, 28 * resources.displayMetrics.density, 0).also { dispatchTouchEvent(it) }.recycle()
    touch(MotionEvent.ACTION_DOWN, 1f, 0)
    (1..10).forEach { touch(MotionEvent.ACTION_MOVE, width * 0.07f * it, 16L * it) }
    touch(MotionEvent.ACTION_UP, width * 0.7f, 176)
    // Each frame's drawing (which the test's looper does not run) moves the drawer on to where the swipe lets it settle.
    idleMainFor { computeScroll(); isDrawerOpen(GravityCompat.START) }
}

/** Swipes the legacy shell's drawer open once it has closed. */
fun NavigationActivity.openTheDrawer() = drawerLayout.swipeOpen()

/**
 * The legacy shell's log-in screen as a guest opens it: the drawer swiped open and its guest header's Log in tapped, once
 * each account load that the shell started is answered (logged by the legacy user helper as it starts and ends), the
 * drawer's own among them: a guest's answer that came after a log-in would log the user out again.
 */
fun NavigationActivity.openTheLegacyLogin(): ActivityController<LoginAndSignUpActivity_> {
    openTheDrawer()
    val logIn = navigationDrawerFragment.requireView().findViewById<View>(R.id.login_button)
    idleMainFor { legacyAccountLoadsAnswered() && logIn.isShown }
    logIn.tap()
    return Robolectric.buildActivity(LoginAndSignUpActivity_::class.java, shadowOf(this).nextStartedActivity).setup()
}

/** Each account load that the legacy user helper started is answered: it logs each as it starts and ends. */
fun legacyAccountLoadsAnswered(): Boolean {
    fun logged(prefix: String) = ShadowLog.getLogsForTag("SHOWROOM").count { it.msg.startsWith(prefix) }
    return logged("account load") == logged("load account")
}

/** Taps the field [id] of this form, which focuses it, and types [text] into it. */
fun View.type(id: Int, text: String) = findViewById<EditText>(id).let { field ->
    field.tap()
    check(field.isFocused) { "$field is not focused" }
    field.setText(text)
}

/** A finger's tap at the point of this view at [fx], [fy] (parts of its width and height): whatever lies on top there in its window takes it. */
fun View.tapAt(fx: Float = 0.5f, fy: Float = 0.5f) {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int) = MotionEvent.obtain(down, down + 50, action, at[0] + width * fx, at[1] + height * fy, 0).also { rootView.dispatchTouchEvent(it) }.recycle()
    touch(MotionEvent.ACTION_DOWN)
    touch(MotionEvent.ACTION_UP)
}

/**
 * The browser that the app opened: it fetches the page (the stand-in's Twitter authorize page) and follows its redirect
 * to a showroom:// link, which the system hands to the app's VIEW filter, IntentReceiverActivity_.
 */
fun followTheBrowsersRedirect() {
    Robolectric.buildActivity(IntentReceiverActivity_::class.java, Intent(Intent.ACTION_VIEW, theBrowsersRedirect())).setup()
}

/** The link that the page that the app opened in the browser (a stand-in's authorize page) redirects the browser to. */
fun theBrowsersRedirect(): Uri {
    var page: Intent? = null
    runMainUntil {
        page = page ?: generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        page != null
    }
    val connection = URL(page!!.dataString).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    return Uri.parse(connection.getHeaderField("Location"))
}

/**
 * The user's pull-down from the top of a refresh layout's list, far past the distance that refreshes. The layout asks its
 * listener to refresh when its spinner's view animation ends as a device's frames draw it; Robolectric plays view animations
 * undrawn and never tells the view of their end, so here they run as drawn: each frame draws the layout's children
 * (View's own per-child draw) at the clock's time, until [until].
 */
fun SwipeRefreshLayout.pullDown(until: () -> Boolean) {
    idleMainFor { height > 0 } // laid out
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float, after: Long) = MotionEvent.obtain(down, down + after, action, width / 2f, y, 0).also { dispatchTouchEvent(it) }.recycle()
    ShadowView.setUseRealViewAnimations(true)
    try {
        touch(MotionEvent.ACTION_DOWN, height * 0.1f, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, height * (0.1f + 0.06f * it), 16L * it) }
        touch(MotionEvent.ACTION_UP, height * 0.7f, 176)
        val frame = Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
        val drawChild = View::class.java.getDeclaredMethod("draw", Canvas::class.java, ViewGroup::class.java, Long::class.javaPrimitiveType).apply { isAccessible = true }
        idleMainFor { (0 until childCount).forEach { drawChild.invoke(getChildAt(it), frame, this, SystemClock.uptimeMillis()) }; until() }
    } finally {
        ShadowView.setUseRealViewAnimations(false)
    }
}

/**
 * Facebook's log-in screen (not rebuilt) that [this] screen asked for a result: the user grants the log-in, and the
 * screen hands the log-in's token back to the activity as its result.
 */
fun Activity.grantTheFacebookLogIn() {
    val request = startedForResult { it.hasExtra(LoginManager.EXTRA_TOKEN) }
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
}

/** The screen, [match]ing its intent, that [this] activity started for its result, once it has. */
fun Activity.startedForResult(match: (Intent) -> Boolean): ShadowActivity.IntentForResult {
    var request: ShadowActivity.IntentForResult? = null
    idleMainFor {
        request = request ?: generateSequence { shadowOf(this).nextStartedActivityForResult }.firstOrNull { match(it.intent) }
        request != null
    }
    return request!!
}

/**
 * A finger's tap on the middle of this view, given to its window as a touch down and up there: the window hands it to
 * the view it finds under the finger, none if another view covers this one. Fails unless the middle shows in the window.
 */
fun View.tap() {
    idleMainFor { isLaidOut }
    val shown = Rect()
    val at = IntArray(2).also { getLocationInWindow(it) }
    check(getGlobalVisibleRect(shown) && shown.contains(at[0] + width / 2, at[1] + height / 2)) { "the middle of $this is not in the window" }
    tapAt()
    shadowOf(Looper.getMainLooper()).idle()
}
