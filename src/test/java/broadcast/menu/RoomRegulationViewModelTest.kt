package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/** The room's age regulation: the view model registers it for the owner and reads it back. */
class RoomRegulationViewModelTest : StandInCase() {
    private val app = StandInAccount(server)

    @Test
    fun ownerRegistersTheRegulationThatTheLiveThenReads() {
        // as the app's component makes it: RoomRegulationRepository is its bound RoomRegulationApi
        val vm = RoomRegulationViewModel(RoomRegulationRepository(app.api, app.mapper), app.userHelper, LiveDataStore())

        vm.registerRoomRegulation(RoomRegulation.RESTRICTED)
        app.awaitMain { vm.error.value != null }
        // With no login, the server's refusal comes back as the view model's error text.
        assertEquals("Please log in", vm.error.value)

        runBlocking { app.login.loginWithId("bob", "bob-pass", "") }
        vm.registerRoomRegulation(RoomRegulation.RESTRICTED)
        app.awaitMain { vm.registered.value != null }
        val room = server.state.rooms.getValue(101)
        // The server stores RESTRICTED for bob's room 101 as the number 2.
        assertEquals(2, room.regulation)

        vm.clearRegulation()
        vm.fetchRoomRegulation(room.id, room.liveId, true)
        app.awaitMain { vm.loading.value == false }
        assertEquals(RoomRegulation.RESTRICTED, vm.regulation.value)
        vm.fetchRoomRegulation(999, null, false)
        // The error check skips the earlier "Please log in" text and waits for the new one for the
        // unknown room 999.
        app.awaitMain { vm.loading.value == false && vm.error.value != "Please log in" }
        assertEquals("This room does not exist", vm.error.value)
    }
}
