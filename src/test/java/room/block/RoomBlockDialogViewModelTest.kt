package room.block

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.repository.BlockRoomRepositoryImpl
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Blocking a room from its profile or chat, and releasing the block (BlockConfirmDialog and
 * LeaveRoomDialog's view models over the blocked-room store the home lists and rooms read).
 */
@RunWith(RobolectricTestRunner::class)
class RoomBlockDialogViewModelTest {
    private val store = BlockRoomRepositoryImpl(Pref(ApplicationProvider.getApplicationContext<Context>(), ObjectMapper()), Dispatchers.IO)
    private val args = SavedStateHandle(mapOf("arg_room_id" to 101))

    @Test
    fun blockingAddsTheRoomToTheBlockedSetAndReleasingTakesItOut() {
        val confirm = RoomBlockConfirmDialogViewModel(args, store)
        confirm.block()
        runMainUntil { confirm.state.value.effect == RoomBlockConfirmDialogUiState.Effect.BlockedEffect }
        assertEquals(setOf(101), store.followedRooms)

        val alert = RoomBlockAlertDialogViewModel(args, store)
        alert.unblock()
        runMainUntil { alert.state.value.effect == RoomBlockAlertUiState.Effect.UnblockedEffect }
        assertTrue(store.followedRooms.isEmpty())
    }
}
