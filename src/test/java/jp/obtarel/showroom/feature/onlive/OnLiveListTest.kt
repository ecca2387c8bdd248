package jp.obtarel.showroom.feature.onlive

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingCellView
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingTitleCellView
import login.StandInCase
import login.all
import login.runMainUntil
import login.startTheLegacyShell
import login.tap
import login.tapAt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The legacy live list in the legacy shell: a tapped live cell plays its room in the preview above the list
 * and a second tap enters the room; a genre one of whose rooms has announced its next live ends in the upcoming title,
 * a cell of the newer kind bound from the legacy list's model, which asks for the genre's upcoming lives and lists them.
 */
class OnLiveListTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App
    private var shell: ActivityController<NavigationActivity>? = null

    private fun legacyShell(): NavigationActivity = startTheLegacyShell(server).also { shell = it }.get()

    @After
    fun closeTheShell() {
        shell?.pause()?.stop()?.destroy() // off the process-wide event bus
    }

    @Test
    fun aTappedLiveCellPlaysInThePreviewAndASecondTapEntersTheRoom() {
        val room = server.state.rooms.getValue(102)
        val navigation = legacyShell()
        // the genre pages beside the one shown hold the room's cell too, off the screen
        fun cell() = navigation.window.decorView.all().filterIsInstance<RoomListOnLiveCellView>().firstOrNull { it.isShown && it.getGlobalVisibleRect(Rect()) && it.roomInfo.room_id == room.id }
        runMainUntil { cell() != null }
        cell()!!.tap()
        // Each page's layout holds a preview too: the list's own is the one that shows the room.
        runMainUntil { navigation.window.decorView.all().any { it.id == R.id.video_name && it.isShown && (it as TextView).text == room.name } }

        cell()!!.tap()
        runMainUntil { shadowOf(navigation).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals("showroom:///room?room_id=${room.id}", shadowOf(navigation).nextStartedActivity.dataString)
    }

    /** The preview's volume button, beside its other buttons, mutes it or turns it up; a tap on its picture enters its room. */
    @Test
    fun thePreviewsVolumeButtonTurnsItsSoundAndATapOnItsPictureEntersTheRoom() {
        val room = server.state.rooms.getValue(102)
        val navigation = legacyShell()
        // the genre pages beside the one shown hold the room's cell and a preview too, off the screen
        fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())
        fun cell() = navigation.window.decorView.all().filterIsInstance<RoomListOnLiveCellView>().firstOrNull { it.onScreen() && it.roomInfo.room_id == room.id }
        runMainUntil { cell() != null }
        cell()!!.tap()
        fun preview() = navigation.window.decorView.all().filterIsInstance<VideoPreviewView>().firstOrNull { it.onScreen() && it.videoName.text == room.name }
        runMainUntil { preview() != null }
        val preview = preview()!!

        val muted = preview.muted
        preview.volumeButton.tapAt()
        runMainUntil { preview.muted != muted }
        assertNotEquals(muted, preview.muted)
        assertEquals(true, preview.isShown)

        preview.tapAt(0.5f, 0.5f)
        runMainUntil { shadowOf(navigation).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals("showroom:///room?room_id=${room.id}", shadowOf(navigation).nextStartedActivity.dataString)
    }

    @Test
    fun aGenreWithAnAnnouncedLiveListsItsUpcomingRoomsUnderTheTitle() {
        val announced = server.state.rooms.getValue(103).apply { nextLiveAt = System.currentTimeMillis() / 1000 + 3600 }
        val root = legacyShell().window.decorView
        fun tab() = root.all().filterIsInstance<TabLayout>().firstNotNullOfOrNull { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text == announced.genreName } }
        runMainUntil { tab() != null }
        tab()!!.select()

        fun title() = root.all().filterIsInstance<RoomListUpcomingTitleCellView>().firstOrNull { it.isShown }
        runMainUntil { title() != null }
        assertEquals(app.getString(R.string.room_list_upcoming), title()!!.requireViewById<TextView>(R.id.label_text).text.toString())
        runMainUntil { root.all().filterIsInstance<RoomListUpcomingCellView>().any { it.isShown && it.roomName.text == announced.name } }
    }
}
