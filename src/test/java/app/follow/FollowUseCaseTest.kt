/*
 * Drives FollowUseCaseImpl against the server state on room 102, first as a guest and then as a
 * logged-in user. It checks toggleFollow's returned request, the room's follower set and the use
 * case's followStatus and errorMessage.
 */
package app.follow

import android.provider.Settings
import app.remote.MissionNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.MissionRepositoryImpl
import app.room.FollowViewModel
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.initDependenciesOn
import login.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Following a room through FollowUseCaseImpl on the App's API client, against the stand-in. */
class FollowUseCaseTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Rewires the App to the test server before building, so each call yields a use case bound to
     * whoever is logged in at that moment.
     */
    private fun useCase() = run {
        app.initDependenciesOn(server)
        val missions = MissionRepositoryImpl(MissionNetworkDataSource(app.objectMapper, app.srApi, Dispatchers.IO), Dispatchers.Default, app.pref)
        FollowUseCaseImpl(FollowViewModel(), app.userHelper, RoomNetworkDataSource(app.srApi, app.objectMapper, Dispatchers.IO), missions)
    }

    @Test
    fun followAndUnfollowChangeTheFollowersAGuestSendsNothingAndARefusalShowsTheServerMessage() = runBlocking {
        val guest = useCase()
        // As a guest toggleFollow returns null, and the room keeps no followers.
        assertNull(guest.toggleFollow(102, false))
        assertTrue(server.state.rooms.getValue(102).followers.isEmpty())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1") // the login log carries it
        app.logIn("alice")
        // A fresh use case after login, so it acts as the logged-in user rather than the guest.
        val alice = useCase()
        // false means not yet followed, so the toggle sends Follow, and the user's id 1 joins the
        // followers.
        assertEquals(FollowRequestParam.Follow, alice.toggleFollow(102, false))
        assertEquals(setOf(1), server.state.rooms.getValue(102).followers)
        assertEquals(FollowState.Followed, alice.followStatus.value)

        // true means already followed, so the toggle sends UnFollow and the follower set empties
        // again.
        assertEquals(FollowRequestParam.UnFollow, alice.toggleFollow(102, true))
        assertTrue(server.state.rooms.getValue(102).followers.isEmpty())

        // Room 999 does not exist: toggleFollow returns null and errorMessage carries the server's
        // refusal text.
        assertNull(alice.toggleFollow(999, false))
        assertEquals("This room does not exist", alice.errorMessage.value)
    }
}
