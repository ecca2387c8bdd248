package logging

import android.os.Looper
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test

/**
 * The time-limited pack: the room's pack button opens the offer, and an offer the server
 * makes shows over the room once until the user logs out.
 */
class TimeLimitedPackTest : RoomCase() {
    @Test
    fun thePackButtonOpensTheOfferAndTheServersOfferShowsOnce() {
        val room = enterRoom().roomFragment!!
        fun offer() = room.childFragmentManager.findFragmentByTag("TimeLimitedPackDialogFragment") as TimeLimitedPackDialogFragment?

        room.binding!!.fab.listener!!.onClick()
        idleMainFor { offer()?.isResumed == true }
        offer()!!.dismissNow()

        val packs = room.timeLimitedPackViewModel
        packs.uiState.value = packs.uiState.value.copy(appearanceStatus = TimeLimitedPackAppearanceStatus(isDisplay = true))
        idleMainFor { offer()?.isResumed == true }
        assertTrue(packs.uiState.value.hasDisplayedDialog)
        offer()!!.dismissNow()
        // a later state with the same offer does not show it again
        packs.uiState.value = packs.uiState.value.copy(appearanceStatus = TimeLimitedPackAppearanceStatus(isDisplay = true))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(offer())
    }
}
