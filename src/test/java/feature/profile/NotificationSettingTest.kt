package feature.profile

import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PushNotificationReceiveSetting
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.compose.NotificationSettingChange
import profile.compose.NotificationSettingState

/** A room's notification settings: each switch goes to room/update_push_send_status and the profile keeps it. */
class NotificationSettingTest : StandInCase() {
    private val app = StandInAccount(server)
    private val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)

    /**
     * Blocks on the fetch. The cast fails the test if the fetch is not an ApiResult.Success.
     */
    private fun profile(): RoomProfile = runBlocking { (rooms.fetchRoomProfile(101) as ApiResult.Success).data }

    /**
     * Each call makes a new view model and feeds it the given profile, so its switch state begins
     * from that profile.
     */
    private fun settingsOf(profile: RoomProfile) = RoomProfileNavigationViewModel(app.userHelper, rooms).also { it.showRoomProfileDetail(profile) }

    @Test
    fun switchesChangeTheServersSettingAndTheNextProfileCarriesIt() {
        // The switch change needs this login. Without it the change turns into an error, as the
        // guest test shows.
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val vm = settingsOf(profile())
        vm.updateSetting(NotificationSettingChange.OFF_ON_LIVE)
        app.awaitMain { !vm.pushSettingFlow.value.onLive }
        // Only onLive was changed, so seltaNix keeps its earlier true.
        assertTrue(vm.pushSettingFlow.value.seltaNix)

        // a later visit starts from what the server kept
        val again = settingsOf(profile())
        app.awaitMain { !again.pushSettingFlow.value.onLive }
        assertEquals(PushNotificationReceiveSetting(onLive = false, seltaNix = true), again.pushSettingFlow.value)
        again.updateSetting(NotificationSettingChange.OFF_FAN_ROOM)
        app.awaitMain { !again.pushSettingFlow.value.seltaNix }
        // OFF_FAN_ROOM has just cleared seltaNix alone, and ON_ON_LIVE now restores onLive alone,
        // so the pair ends at (true, false).
        again.updateSetting(NotificationSettingChange.ON_ON_LIVE)
        app.awaitMain { again.pushSettingFlow.value == PushNotificationReceiveSetting(onLive = true, seltaNix = false) }
        // A third fetch confirms that the server's push_send_status holds the final pair.
        assertEquals(PushNotificationReceiveSetting(onLive = true, seltaNix = false), profile().push_send_status)
    }

    @Test
    fun aGuestsChangeBecomesAnErrorEffectUntilReset() {
        val vm = settingsOf(profile())
        vm.updateSetting(NotificationSettingChange.OFF_ON_LIVE)
        app.awaitMain { vm.uiStateFlow.value.effect is NotificationSettingState.Effect.Error }
        assertEquals("Please log in", (vm.uiStateFlow.value.effect as NotificationSettingState.Effect.Error).apiError.message)
        // The failed change leaves onLive as the fetched profile had it.
        assertTrue(vm.pushSettingFlow.value.onLive)
        vm.resetEffect()
        assertEquals(NotificationSettingState.Effect.None, vm.uiStateFlow.value.effect)
    }
}
