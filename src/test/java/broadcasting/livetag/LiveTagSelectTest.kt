package broadcasting.livetag

import android.Manifest
import android.hardware.Camera
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import broadcast.menu.BroadcastFragment
import broadcast.menu.click
import broadcast.menu.ownersMenu
import broadcast.menu.dialogScreen
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import livetag.dialog.LiveTagSelectDialogFragment
import login.click
import login.idleMainFor
import login.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import startlive.StartLiveDialogFragment

/**
 * Job 50, live tags: the owner opens the tags from their menu and picks tags that other lives on air use; on air the
 * live takes the tags they set, off air the tags go out with the live that they then start from the start-live dialog.
 */
class LiveTagSelectTest : OwnRoomCase() {
    private var menu: BroadcastFragment? = null

    /** A live started here sends the microphone through the room's pusher until the pusher goes, as with the screen. */
    @After
    fun stopThePusher() {
        menu?.pusherService?.onDestroy()
    }

    /** In [owner]'s own room [roomId], taps the menu's live-tag button, picks the offered [tags] and sets them. */
    private fun setTags(roomId: Int, owner: String, vararg tags: String): BroadcastFragment {
        val room = enterOwnRoom(roomId, owner).roomFragment!!
        val menu = room.ownersMenu().also { this.menu = it }
        menu.click(room.getString(R.string.L_LIVE_TAG))
        fun screen() = menu.dialogScreen<LiveTagSelectDialogFragment>()
        fun button(text: String): SemanticsNode? = screen().firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(text) }

        for (tag in tags.map { room.getString(R.string.L_SHAP_X, it) }) {
            idleMainFor { button(tag) != null }
            button(tag)!!.click()
            idleMainFor { screen().none { it.texts() == listOf(tag) && SemanticsActions.OnClick in it.config } }
        }
        button(room.getString(R.string.L_SETUP_LIVE_TAG))!!.click()
        idleMainFor { screen().isEmpty() }
        return menu
    }

    @Test
    fun theOwnerOnAirSetsATagThatAnotherLiveUses() {
        // the tags of the lives on air (bob's music and acoustic, carol's chat) are offered
        setTags(101, "bob", "chat")
        assertEquals(listOf("chat"), server.state.rooms.getValue(101).liveTags)
    }

    @Test
    fun tagsSetOffAirGoOutWithTheLiveTheOwnerThenStarts() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val menu = setTags(103, "alice", "music", "chat")
        val room = server.state.rooms.getValue(103)
        assertEquals(emptyList<String>(), room.liveTags)

        menu.click(menu.getString(R.string.L_START_LIVE))
        fun screen() = menu.dialogScreen<StartLiveDialogFragment>()
        /** Taps [id]'s button once the screen shows [shown]. */
        fun tap(id: Int, shown: Int = id) {
            var button: SemanticsNode? = null
            idleMainFor {
                button = screen().takeIf { s -> s.any { menu.getString(shown) in it.texts() } }
                    ?.firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(menu.getString(id)) }
                button != null
            }
            button!!.click()
        }
        tap(R.string.L_NORMAL_LIVE)
        tap(R.string.L_OK, R.string.L_LIVE_IS_STARTING)
        idleMainFor { room.onAir && menu.broadcastViewModelOf().liveId == room.liveId }
        assertEquals(listOf("music", "chat"), room.liveTags)
    }
}
