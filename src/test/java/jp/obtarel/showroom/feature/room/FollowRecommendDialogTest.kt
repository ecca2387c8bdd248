/*
 * Runs FollowRecommendDialogFragment inside a bare AppCompatActivity against the test server. The
 * offer() method shows the dialog for room 101 and idles the main looper, and then each test
 * clicks the dialog's positive button. The logged-in case listens for the fragment result under
 * the dialog's TAG and waits for "follow_changed" before it checks the room's followers. The guest
 * case gets no result, so it waits for the dialog to leave its fragment manager. Both cases wire
 * the shell and the App's dependencies to the server before the dialog is shown.
 */
package jp.obtarel.showroom.feature.room

import android.content.DialogInterface
import android.os.Looper
import android.webkit.CookieSyncManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInCase
import login.initDependenciesOn
import login.logIn
import login.pointTheShellAt
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The follow offer a viewer gets when a live ends: "Follow" follows the room on the
 * server and closes the dialog; a guest is sent to sign up instead, and nothing is followed.
 */
class FollowRecommendDialogTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun offer(): Pair<AppCompatActivity, FollowRecommendDialogFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before show(), so the dialog inflates under the app's theme.
        activity.setTheme(R.style.SRTheme)
        val dialog = FollowRecommendDialogFragment.newInstance(101, "Bob's music room")
        dialog.show(activity.supportFragmentManager, "follow_recommend_dialog")
        // Idling commits the show transaction, so dialog.dialog is non-null when the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to dialog
    }

    @Test
    fun followingFromTheOfferFollowsTheRoomAndCloses() {
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        // The deprecated CookieSyncManager is created before logIn runs; the guest case, which
        // never logs in, leaves it out.
        @Suppress("DEPRECATION") CookieSyncManager.createInstance(app)
        app.logIn("alice")
        val (activity, dialog) = offer()
        var result: String? = null
        // The activity is the listener's lifecycle owner, so the result is delivered while it is
        // resumed.
        activity.supportFragmentManager.setFragmentResultListener(FollowRecommendDialogFragment.TAG, activity) { _, b -> result = b.getString(FollowRecommendDialogFragment.RESULT_TYPE) }
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runMainUntil { result == "follow_changed" }
        // Alice is user 1 on the server, so a completed follow leaves exactly setOf(1).
        assertEquals(setOf(1), server.state.rooms.getValue(101).followers)
    }

    @Test
    fun aGuestsFollowClosesTheOfferAndFollowsNothing() {
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val (_, dialog) = offer()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // For a guest the positive button only dismisses the dialog, so the wait is on isAdded and
        // not on a fragment result.
        runMainUntil { !dialog.isAdded }
        assertTrue(server.state.rooms.getValue(101).followers.isEmpty())
    }
}
