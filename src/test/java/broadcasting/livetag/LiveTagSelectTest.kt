package broadcasting.livetag

import android.Manifest
import android.hardware.Camera
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import broadcast.menu.BroadcastFragment
import broadcast.menu.click
import broadcast.menu.ownersMenu
import broadcast.menu.tapIn
import broadcast.menu.dialogScreen
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import livetag.dialog.LiveTagSelectDialogFragment
import login.click
import login.idleMainFor
import login.texts
import login.tree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import startlive.StartLiveDialogFragment

/**
 * Live tags: the owner opens the tags from their menu and picks tags that other lives on air use; off air the
 * tags go out with the live that they then start from the start-live dialog, and on air the live takes the tags they set.
 */
class LiveTagSelectTest : OwnRoomCase() {
    private var menu: BroadcastFragment? = null

    /** A live started here sends the microphone through the room's pusher until the pusher goes, as with the screen. */
    @After
    fun stopThePusher() {
        menu?.pusherService?.onDestroy()
    }

    /** Taps the menu's live-tag button, picks the [tags] that the loaded dialog offers and sets them. */
    private fun BroadcastFragment.setTags(vararg tags: String) {
        click(getString(R.string.L_LIVE_TAG))
        fun screen() = dialogScreen<LiveTagSelectDialogFragment>()
        fun button(text: String, nodes: List<SemanticsNode>?) = nodes?.firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(text) }
        // the recommended section's tag (the input sheet, hidden until its field is tapped, lists tags too)
        fun offered(tag: String) = button(tag, screen().firstOrNull { it.texts().firstOrNull() == getString(R.string.L_RECOMMEND_TAG) }?.tree())

        for (tag in tags.map { getString(R.string.L_SHAP_X, it) }) {
            idleMainFor { offered(tag) != null }
            offered(tag)!!.click()
            idleMainFor { offered(tag) == null }
        }
        button(getString(R.string.L_SETUP_LIVE_TAG), screen())!!.click()
        idleMainFor { screen().isEmpty() }
    }

    @Test
    fun tagsSetOffAirGoOutWithTheLiveTheOwnerThenStartsAndTagsSetOnAirChangeIt() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val menu = enterOwnRoom(103, "alice").roomFragment!!.ownersMenu().also { this.menu = it }
        // the tags of the lives on air (bob's music and acoustic, carol's chat) are offered
        menu.setTags("music", "chat")
        val room = server.state.rooms.getValue(103)
        assertEquals(emptyList<String>(), room.liveTags)

        menu.click(menu.getString(R.string.L_START_LIVE))
        menu.tapIn<StartLiveDialogFragment>(menu.getString(R.string.L_NORMAL_LIVE))
        menu.tapIn<StartLiveDialogFragment>(menu.getString(R.string.L_OK), menu.getString(R.string.L_LIVE_IS_STARTING))
        idleMainFor { room.onAir && menu.broadcastViewModelOf().liveId == room.liveId }
        assertEquals(listOf("music", "chat"), room.liveTags)

        menu.setTags("acoustic")
        assertEquals(listOf("music", "chat", "acoustic"), room.liveTags)
    }
}
