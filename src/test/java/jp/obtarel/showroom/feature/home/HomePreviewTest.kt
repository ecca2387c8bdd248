package jp.obtarel.showroom.feature.home

import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import feature.home.top.HomeContentsTopFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.startTheShell
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home's live list with its video preview: a tapped live card plays its room in the preview above the
 * tabs, and a tap on the preview's video enters the room.
 */
class HomePreviewTest : RoomCase() {

    @Test
    fun aTappedLiveCardPlaysInThePreviewWhoseTapEntersTheRoom() {
        val room = server.state.rooms.getValue(101)
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, MediaPlayerService_::class.java), player.onBind(null))
        val main = startTheShell(server)
        // The card on the Top tab's page (the genre pages beside it show the room too).
        fun card() = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<HomeContentsTopFragment>().firstOrNull()?.view?.all()
            ?.firstOrNull { it is TextView && it.id == R.id.room_name && it.text == room.name && it.isAttachedToWindow }
            ?.let { (it.parent as View).findViewById<View>(R.id.onlive_card) }
        val preview = main.findViewById<View>(R.id.video_preview)
        // The tab's list may be bound again after its first contents (the card then taps nothing): tap until the preview shows.
        idleMainFor { card()?.performClick(); preview.composeRoot()?.texts()?.contains(room.name) == true }
        preview.composeRoot()!!.tree().first { SemanticsActions.OnClick in it.config }.click()
        assertEquals(room.id, roomOnceLaunched(main).roomFragment!!.liveInfo!!.room_id)
    }
}
