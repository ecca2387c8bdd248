package room.block

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.repository.BlockRoomRepositoryImpl
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Blocking a room from its profile or chat, and releasing the block (BlockConfirmDialog and
 * LeaveRoomDialog's view models over the blocked-room store the home lists and rooms read, kept in the app's Pref).
 */
@RunWith(RobolectricTestRunner::class)
class RoomBlockDialogViewModelTest {
    private fun repository() = BlockRoomRepositoryImpl(Pref(ApplicationProvider.getApplicationContext<Context>(), ObjectMapper()), Dispatchers.IO)
    private val store = repository()
    private val args = SavedStateHandle(mapOf("arg_room_id" to 101))

    @Test
    fun blockingAddsTheRoomToTheBlockedSetAndReleasingTakesItOut() {
        val confirm = RoomBlockConfirmDialogViewModel(args, store)
        confirm.block()
        runMainUntil { confirm.state.value.effect == RoomBlockConfirmDialogUiState.Effect.BlockedEffect }
        assertEquals(setOf(101), store.followedRooms)
        // the blocked set is kept in the app's Pref: a new store, as the next screen makes it, reads it back
        assertEquals(setOf(101), runBlocking { repository().followedRoomsFlow.first() })

        val alert = RoomBlockAlertDialogViewModel(args, store)
        alert.unblock()
        runMainUntil { alert.state.value.effect == RoomBlockAlertUiState.Effect.UnblockedEffect }
        assertTrue(store.followedRooms.isEmpty())
    }

    @Test
    fun blockingFromANewStoreKeepsTheRoomsBlockedBefore() {
        fun block(roomId: Int) = RoomBlockConfirmDialogViewModel(SavedStateHandle(mapOf("arg_room_id" to roomId)), repository()).also { vm ->
            vm.block()
            runMainUntil { vm.state.value.effect == RoomBlockConfirmDialogUiState.Effect.BlockedEffect }
        }
        block(101)
        block(102)
        assertEquals(setOf(101, 102), runBlocking { repository().followedRoomsFlow.first() })
    }
}
