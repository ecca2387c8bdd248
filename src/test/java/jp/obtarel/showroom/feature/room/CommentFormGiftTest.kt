package jp.obtarel.showroom.feature.room

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.room.viewmodel.RoomCommentDialogViewModel
import java.time.Duration
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Gifts from the comment form: the form suggests the room's gifts whose name holds what the
 * comment says; a tap picks one, a second tap sends it to the live through the room's gifting presenter.
 */
class CommentFormGiftTest : RoomCase() {
    @Test
    fun aGiftNamedInTheCommentIsSuggestedAndSentOnTheSecondTap() {
        val room = enterRoom(101, "alice").roomFragment!!
        idleMainFor { room.batchUseCase.giftList.value != null } // the room's batch has come
        room.showCommentDialog()
        idleMainFor { room.childFragmentManager.findFragmentByTag("comment_dialog")?.view != null }
        val form = room.childFragmentManager.findFragmentByTag("comment_dialog") as RoomCommentDialogFragment
        val state = ViewModelProvider(form)[RoomCommentDialogViewModel::class.java]
        idleMainFor {
            state.onCommentTextChanged("star")
            state.stateFlow.value.suggestedGifts.isNotEmpty()
        }
        val star = state.stateFlow.value.suggestedGifts.single()
        assertEquals("Star", star.gift_name)
        // the space typed after the name, before a next word, keeps the suggestion
        state.onCommentTextChanged("star ")
        assertEquals(listOf("Star"), state.stateFlow.value.suggestedGifts.map { it.gift_name })

        // a device's clock has run far past the presenter's one-second pause between batches
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        form.sendGift(star)
        form.sendGift(star)
        idleMainFor { server.state.rooms.getValue(101).gifts.any { it["user_id"] == 1 && it["gift_id"] == star.gift_id } }
    }
}
