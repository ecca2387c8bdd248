package jp.obtarel.showroom.feature.room.profile

import android.view.View
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import login.StandInAccount
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import login.tapAt
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The legacy room profile page, as the legacy Router opens it for /profile and /fan_club:
 * RoomProfileActivity_ shows the profile screen, which loads the room from the stand-in into its
 * header and detail page; its follow button follows the room, its talk button opens the room's fan room.
 */
class RoomProfilePageTest : StandInCase() {
    private val account = StandInAccount(server)
    private val app = RuntimeEnvironment.getApplication() as App
    private var page: ActivityController<RoomProfileActivity_>? = null

    /** The page's detail leaves the app's bus with the screen, not in the next test. */
    @After
    fun closeThePage() {
        page?.pause()?.stop()?.destroy()
    }

    private fun openProfile(roomId: Int): RoomProfileFragment_ {
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val intent = RoomProfileActivity_.builder(app).setRoomId(roomId).get()
        val activity = Robolectric.buildActivity(RoomProfileActivity_::class.java, intent).setup().also { page = it }.get()
        account.awaitMain { activity.supportFragmentManager.findFragmentById(R.id.container) is RoomProfileFragment_ }
        return activity.supportFragmentManager.findFragmentById(R.id.container) as RoomProfileFragment_
    }

    @Test
    fun thePageLoadsTheRoomIntoItsHeaderAndDetailPage() {
        val profile = openProfile(101)
        account.awaitMain { profile.childFragmentManager.fragments.any { it is RoomProfileDetailFragment_ && it.view != null } }
        val detail = profile.childFragmentManager.fragments.filterIsInstance<RoomProfileDetailFragment_>().single()
        assertEquals("Bob's music room", detail.profileTextView.text.toString())
        assertEquals(101, profile.header.roomId)
        assertEquals(View.GONE, profile.loadingIndicator.visibility)
    }

    /** Every room has its fan room: the header's talk button, beside its live button, opens it as showroom:///chat does. */
    @Test
    fun theTalkButtonOpensTheRoomsFanRoom() {
        val profile = openProfile(101)
        account.awaitMain { profile.roomProfile != null }
        shadowOf(profile.requireActivity()).clearNextStartedActivities()
        profile.header.talkButton.tapAt()
        account.awaitMain { shadowOf(profile.requireActivity()).peekNextStartedActivity() != null }
        assertEquals("showroom:///chat?room_id=101", shadowOf(profile.requireActivity()).nextStartedActivity?.dataString)
    }

    @Test
    fun theFollowButtonFollowsTheRoomAndThenUnfollowsIt() {
        account.run { kotlinx.coroutines.runBlocking { login.loginWithId("alice", "alice-pass", "") } }
        val profile = openProfile(102)
        account.awaitMain { profile.roomProfile != null }

        profile.followButton.performClick()
        account.awaitMain { 1 in server.state.rooms.getValue(102).followers }
        account.awaitMain { profile.followButton.text == app.getString(R.string.L_REMOVE_FOLLOW) }
        profile.followButton.performClick()
        account.awaitMain { 1 !in server.state.rooms.getValue(102).followers }
    }
}
