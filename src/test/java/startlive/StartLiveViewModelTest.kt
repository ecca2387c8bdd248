/*
 * Tests StartLiveViewModel over a RoomRegulationRepository and the account's userHelper, and also
 * tests RoomStartStateResolverImpl on its own. The view model tests log in, call startLive for
 * room 103, and wait on the main thread for uiState or apiErrors to change. Alice's call ends in a
 * Loaded confirmation whose style and regulation can then be changed in place, while bob's is
 * refused. The resolver test builds RoomProfile values by hand and checks which LiveStartRequest
 * each one yields.
 */
package startlive

import broadcast.menu.LiveStartRequest
import broadcast.menu.RoomRegulationRepository
import broadcast.menu.RoomStartStateResolverImpl
import feature.startlive.confirmation.ConfirmationState
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.OrganizerBroadcastStyleRestriction
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import livestart.StartLiveViewModel
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Starting a live: which dialog the owner's room profile opens, and the confirmation step the
 * dialog's view model prepares from the server's start settings for the chosen type.
 */
class StartLiveViewModelTest : StandInCase() {
    private val app = StandInAccount(server)
    private val vm = StartLiveViewModel(RoomRegulationRepository(app.api, app.mapper), app.userHelper)

    @Test
    fun aPaidLiveIsConfirmedInTheRoomsStyleWithItsPriceAndTheOwnersChanges() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        // Only the live type, room 103 and the price label are asserted on; the label must reach
        // the Loaded state unchanged.
        vm.startLive(LiveType.PREMIUM, 0, false, RoomRegulation.NONE, 103, "300 pt", null, false)
        app.awaitMain { vm.uiState.value is ConfirmationState.Loaded }
        val loaded = vm.uiState.value as ConfirmationState.Loaded
        assertEquals(LiveType.PREMIUM to "300 pt", loaded.liveType to loaded.priceLabel)
        // These defaults come from the server's start settings; the owner's later changes land in
        // separate fields.
        assertEquals(BroadcastStyle.CLASSIC to OrganizerBroadcastStyleRestriction.NONE, loaded.defaultBroadcastStyle to loaded.organizerBroadcastStyleRestriction)

        vm.changeBroadcastStyle(BroadcastStyle.SALON)
        vm.updateRegulation(RoomRegulation.RESTRICTED)
        val changed = vm.uiState.value as ConfirmationState.Loaded
        assertEquals(BroadcastStyle.SALON to RoomRegulation.RESTRICTED, changed.changedBroadcastStyle to changed.roomRegulation)
    }

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    @Test
    fun anotherOwnersRoomIsRefusedAndTheStepStaysLoading() {
        runBlocking { app.login.loginWithId("bob", "bob-pass", "") }
        // The collector is started before startLive so it is already waiting when the error is
        // emitted, and it runs on IO so awaitMain can drive the main thread meanwhile.
        val error = GlobalScope.async(Dispatchers.IO) { vm.apiErrors.first() }
        vm.startLive(LiveType.NORMAL, 0, true, RoomRegulation.NONE, 103, null, null, false)
        app.awaitMain { error.isCompleted }
        assertEquals("You are not the owner of this room", (error.getCompleted() as ApiError.ServerException).message)
        // A refused start never leaves Loading, so no confirmation is shown.
        assertEquals(ConfirmationState.Loading, vm.uiState.value)
    }

    @Test
    fun theRoomProfileChoosesTheDialog() {
        val resolver = RoomStartStateResolverImpl()
        // Each vararg is a startable live type; by default the profile has no resumable live.
        fun profile(vararg types: Int, restart: Boolean = false, lastType: Int = 0) = RoomProfile().apply {
            startable_live_types = arrayListOf(*types.toTypedArray()); has_restart_live = restart; last_live_type = lastType
        }
        assertEquals(LiveStartRequest.NormalLiveConfirmation(false), resolver.resolve(profile(0)))
        // Several startable types give a type selection rather than a direct confirmation.
        assertEquals(LiveStartRequest.LiveTypeSelection(true, false, false, true), resolver.resolve(profile(0, 2, 4)))
        // With no startable type and nothing to resume, the live cannot start.
        assertEquals(LiveStartRequest.CantStartLive(null), resolver.resolve(profile()))
        // a live that can be resumed wins over everything else, even with no startable type
        assertEquals(LiveStartRequest.ResumeLiveConfirmation(false, null), resolver.resolve(profile(restart = true, lastType = 5)))
        // When a startable type is present, a restart whose last type is 9 yields a normal
        // confirmation rather than a resume.
        assertEquals(LiveStartRequest.NormalLiveConfirmation(false), resolver.resolve(profile(0, restart = true, lastType = 9)))
    }
}
