package regulation

import broadcast.menu.click
import broadcast.menu.ownersMenu
import broadcast.menu.dialogScreen
import broadcast.menu.tapIn
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import login.idleMainFor
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import startlive.StartLiveDialogFragment

/**
 * The age regulation from the owner's room: the start-live dialog's regulation link changes the room's age regulation; the owner
 * agrees to the terms, the server stores it, and the start dialog then tells the new regulation.
 */
class StartLiveRegulationTest : OwnRoomCase() {
    @Test
    fun theStartDialogChangesTheRoomsRegulationOnceTheOwnerAgrees() {
        val room = enterOwnRoom(103, "alice").roomFragment!!
        val menu = room.ownersMenu()
        menu.click(room.getString(R.string.L_START_LIVE))
        fun shows(id: Int) = menu.dialogScreen<StartLiveDialogFragment>().any { room.getString(id) in it.texts() }
        fun tap(id: Int, shown: Int = id) = menu.tapIn<StartLiveDialogFragment>(room.getString(id), room.getString(shown))

        tap(R.string.L_NORMAL_LIVE)
        tap(R.string.L_START_LIVE_REGULATION_POPUP_TITLE)
        tap(R.string.L_OK, R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_TITLE2)
        tap(R.string.L_OK, R.string.L_READ_TERMS)
        tap(R.string.L_OK, R.string.L_SELECT_VIEWING_LIMIT_DIALOG_ITEM_1)
        assertEquals(2, server.state.rooms.getValue(103).regulation)
        idleMainFor { shows(R.string.L_START_LIVE_CONFIRMATION_DESCRIPTION_2) }
    }
}
