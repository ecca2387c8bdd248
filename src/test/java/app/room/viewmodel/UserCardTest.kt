package app.room.viewmodel

import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import app.di.PrefModule
import app.room.ui.MuteBlockButtonType
import app.room.ui.ReportButtonType
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import login.StandInCase
import login.initDependenciesOn
import login.logIn
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The user card: a tap in the room asks UserPopupViewModel.show for the user, whose
 * profile comes from the stand-in through the App's container; the card's view model decides
 * which of mute, block and report it offers; the block view model blocks and reports through the
 * same container.
 */
class UserCardTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun pointTheAppAtTheStandIn() {
        app.initDependenciesOn(server)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** The profile a tap on [userId] in room 101 loads, as the room's host receives it. */
    private fun tapOnUser(userId: Int): UserPopupRequestCompleted {
        // A new activity for each tap gives a new activity-scoped UserPopupViewModel, so no
        // earlier request can answer this one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UserPopupViewModel.show(activity, userId, 101, false)
        val popup = ViewModelProvider(activity)[UserPopupViewModel::class.java]
        var request: UserPopupRequestCompleted? = null
        // popupRequest is observed only after show is called; a LiveData hands a new observer its
        // current value, so an answer that arrived first is still seen.
        popup.popupRequest.observe(activity) { request = it }
        runMainUntil { request != null }
        return request!!
    }

    /**
     * Each call builds a new view model, so its uiModel reflects whoever is logged in at that
     * moment.
     */
    private fun card(profile: UserProfile, isMuted: Boolean = false) = UserProfileViewModel(
        SavedStateHandle(mapOf("arg_room_id" to 101, "arg_user_profile" to profile, "arg_is_muted" to isMuted)),
        app.userHelper, PrefModule.provideLiveRoomPref(app),
    ).uiModel

    @Test
    fun aTapOnAUserLoadsTheirProfileAndRoomForTheCard() {
        val bob = tapOnUser(2).userProfile!!
        assertEquals("Bob", bob.name)
        assertTrue(bob.hasRoomProfile())
        assertFalse(tapOnUser(1).userProfile!!.name.isNullOrEmpty())
    }

    @Test
    fun theRoomsOwnerIsOfferedBlockAViewerMuteOrUnmuteAndNoOneTheirOwnCardsReportOrMute() {
        // Alice's profile is loaded once and reused while the logged-in user changes.
        val alice = tapOnUser(1).userProfile!!
        app.logIn("carol")
        assertEquals(MuteBlockButtonType.Mute, card(alice).muteBlockButton)
        assertEquals(MuteBlockButtonType.Muted, card(alice, isMuted = true).muteBlockButton)
        assertEquals(ReportButtonType.Report, card(alice).reportButton)
        assertTrue(card(alice).isHateMenuVisible)
        app.logIn("bob") // room 101's owner
        // As the owner, a muted user's card offers Block rather than Muted.
        assertEquals(MuteBlockButtonType.Block, card(alice, isMuted = true).muteBlockButton)
        app.logIn("alice")
        // Alice on her own card gets no hate menu.
        assertFalse(card(alice).isHateMenuVisible)
    }

    @Test
    fun aViewerCannotBlockAUsersPosts() {
        val block = UserBlockViewModel()
        var outcome: Pair<Boolean, String?>? = null
        app.logIn("carol")
        block.blockUser(1, 101) { ok, message -> outcome = ok to message }
        runMainUntil { outcome != null }
        assertEquals(false to "Only the room's owner can block posts", outcome)
        assertTrue(server.state.rooms.getValue(101).blockedPosters.isEmpty())
    }

    @Test
    fun aViewersReportHidesTheUserForThemAndTheOwnersReportAlsoBlocksTheirPosts() {
        val block = UserBlockViewModel()
        var outcome: Pair<Boolean, String?>? = null
        fun report(asOwner: Boolean) {
            // Cleared first, so the wait ends only on this report's callback.
            outcome = null
            block.reportUser(UserReportTask(1, 101, 1, 1, "spam in every comment", true, asOwner)) { ok, message -> outcome = ok to message }
            runMainUntil { outcome != null }
        }
        app.logIn("carol")
        report(asOwner = false)
        assertEquals(true to "Thank you for your report", outcome)
        runMainUntil { block.isBlocked(1) } // hidden for carol only
        assertTrue(server.state.rooms.getValue(101).blockedPosters.isEmpty())

        app.logIn("bob")
        report(asOwner = true)
        assertEquals(setOf(1), server.state.rooms.getValue(101).blockedPosters)
        assertEquals(2, server.state.rooms.getValue(101).reports.size)
    }
}
