package jp.obtarel.showroom.feature.room

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.room.viewmodel.GiftViewModel
import jp.obtarel.showroom.R
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The question before paid gifts: a viewer whose account asks first is asked when a Heart picked in the
 * room's gift box goes out, and that pick is not sent; "yes, don't ask again" turns the question off on the account
 * and lets the next pick go out.
 */
class PaidGiftConfirmTest : RoomCase() {
    @Test
    fun dontAskAgainTurnsTheQuestionOffAndTheNextPaidGiftGoesOut() {
        val alice = server.state.users.getValue(1)
        alice.confirmsPaidGifts = true
        val screen = enterRoom(101, "alice")
        screen.showGiftBox()
        val box = ViewModelProvider(screen)[GiftViewModel::class.java]
        idleMainFor { box.giftGroups().isNotEmpty() && box.liveCurrentUser().value.isConfirmGiftingUseGold }
        val heart = box.giftGroups().flatMap { it.giftLists }.first { it.gift_name == "Heart" }
        fun pick() {
            box.set(heart)
            box.showBulkGiftCountSelector()
            box.selectBulkGiftCount(1)
        }

        pick()
        idleMainFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.L_YES_DO_NOT_CONFIRM_AGAIN), question.getButton(AlertDialog.BUTTON_NEUTRAL).text)
        question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idleMainFor { !alice.confirmsPaidGifts }
        assertTrue(server.state.rooms.getValue(101).gifts.isEmpty())

        pick()
        idleMainFor { server.state.rooms.getValue(101).gifts.any { it["user_id"] == 1 && it["gift_id"] == heart.gift_id } }
        assertEquals(490, alice.gold)
    }
}
