package broadcast.menu

import android.os.Looper
import android.view.ViewGroup
import app.broadcasting.trtc.CameraMode
import broadcast.BroadcastState
import com.tencent.trtc.TRTCCloudDef
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.StandInCase
import login.shellAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import quality.Bitrate3GPreset
import quality.QualityPreset
import java.time.Duration
import video.TrtcAudioState

/**
 * The owner's live controls in the owner's menu: the quality choice sets the TRTC
 * pusher's encoder and mix, and the camera button asks the pusher for the other camera.
 */
class OwnerLiveControlsTest : StandInCase() {
    private val app = shellAccount(server)

    /**
     * The chosen preset lives in QualityPreset's static instance, so it would carry into later
     * tests unless it is cleared here.
     */
    @After
    fun forgetTheQuality() = QualityPreset.setInstance(null)

    @Test
    fun theQualityChoiceSetsThePushersEncoderAndStaysTheCurrentChoice() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        // Logs alice in, loads room 103's profile into the app's live data and adds the owner's
        // BroadcastFragment.
        val menu = app.openTheOwnersMenu(controller.get())
        val quality = controller.get().getString(R.string.L_OWNER_MENU_QUALITY)

        menu.click(quality)
        // The quality dialog opens with item 0 checked, and tapping item 1 picks the second
        // choice.
        val choice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(0, choice.listView.checkedItemPosition)
        shadowOf(choice).clickOnItem(1)

        // The second choice maps to MIDDLE and to Bitrate3GPreset, whose encoder settings are 500
        // kbps at 640 x 360.
        assertEquals(TrtcAudioState.MIDDLE, menu.liveControl.quality.value)
        assertTrue(QualityPreset.getInstance() is Bitrate3GPreset)
        val encoder = menu.liveControl.createVideoEncParam()
        assertEquals(500, encoder.videoBitrate)
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360, encoder.videoResolution)
        // A co-host's picture takes the right half of the mixed 640 x 360 stream.
        val mix = menu.liveControl.buildTranscodingConfig("guest")
        // The owner sits at x 0 and the guest at x 320, which is half of the 640-pixel width.
        assertEquals(listOf(0, 320), mix.mixUsers.map { it.x })
        assertEquals(640, mix.videoWidth)

        // Reopening the dialog shows item 1 checked, so the choice outlasts the dialog.
        menu.click(quality)
        assertEquals(1, (ShadowAlertDialog.getLatestAlertDialog()).listView.checkedItemPosition)
        controller.destroy()
    }

    @Test
    fun theCameraButtonAsksThePusherForTheOtherCamera() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())
        // An Unconfined collector runs on each emission at once, so the counter reads 1 after a
        // single switch.
        var switches = 0
        CoroutineScope(Dispatchers.Unconfined).launch { menu.liveControl.switchCameraFlow.collect { switches++ } }

        menu.click(controller.get().getString(R.string.L_CAMERA))
        // Waits until exactly one switch request has been emitted.
        app.awaitMain { switches == 1 }
        controller.destroy()
    }

    @Test
    fun theVoteButtonOffersTheVoteGiftsAndStartsAVoteOfTheColouredOnes() {
        // Room 103 gets a live id, so the vote has a live to attach to.
        val room = server.state.rooms.getValue(103)
        room.liveId = 1031
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())

        menu.click(controller.get().getString(R.string.L_VOTING))
        // The gift selection dialog appears only after the menu has loaded the gifts, so the test
        // waits for it to show.
        app.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        val selection = ShadowDialog.getLatestDialog()
        val gifts = selection.findViewById<ViewGroup>(R.id.gift_list)!!
        // The list holds one child for each gift the server offers.
        assertEquals(server.state.gifts.size, gifts.childCount)
        // Two are coloured at first; tapping the third colours up to it.
        gifts.getChildAt(2).performClick()
        selection.findViewById<android.view.View>(R.id.start_voting_button)!!.performClick()

        // Tapping the gift at index 2 colours indices 0 to 2, so the vote starts with 3 choices,
        // and starting it closes the dialog.
        app.awaitMain { room.enqueteNum == 3 }
        assertTrue(!selection.isShowing)
        controller.destroy()
    }

    @Test
    fun aStartedVoteTurnsTheButtonToFinishWhichEndsTheVote() {
        val room = server.state.rooms.getValue(103)
        room.liveId = 1031
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())
        // The menu's view model reads the live from this live info, and the vote button state
        // comes from it.
        menu.liveDataStore.setLiveInfo(LiveInfo().apply { live_id = 1031; room_id = 103 })
        fun vote() = menu.liveSettingsViewModel.menuStateFlow.value.voteButtonState

        menu.click(controller.get().getString(R.string.L_VOTING))
        app.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        // With no tap on a gift, the vote starts with the two gifts coloured by default.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.start_voting_button)!!.performClick()
        app.awaitMain { vote() == BroadcastState.VoteButtonState.FINISH }
        // The room now holds a 2-choice vote and the button reads FINISH.
        assertEquals(2, room.enqueteNum)

        // Finishing clears the vote on the server to 0 and turns the button back to START.
        menu.click(controller.get().getString(R.string.L_OWNER_FINISH_VOTING))
        app.awaitMain { vote() == BroadcastState.VoteButtonState.START }
        assertEquals(0, room.enqueteNum)
        controller.destroy()
    }

    @Test
    fun theRadioButtonSwitchesTheRoomToRadioAndTheVideoButtonBack() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())
        val room = server.state.rooms.getValue(103)

        menu.click(controller.get().getString(R.string.L_OWNER_MENU_RADIO))
        // The menu draws the radio state first; the room and the pusher's mode are checked after
        // it.
        app.awaitMain { menu.isRadioMenuActive }
        assertTrue(room.isRadio)
        assertEquals(CameraMode.Radio, menu.liveControl.mode.value)

        menu.click(controller.get().getString(R.string.L_OWNER_MENU_VIDEO))
        app.awaitMain { !menu.isRadioMenuActive }
        assertFalse(room.isRadio)
        assertEquals(CameraMode.Camera, menu.liveControl.mode.value)
        controller.destroy()
    }

    @Test
    fun inLandscapeTheShopsBannerFollowsTheRoomsShopSettingWhenItArrives() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = app.openTheOwnersMenu(controller.get())
        // The sales banner is checked in landscape only.
        menu.liveSettingsViewModel.setPortrait(false)
        fun banner() = menu.liveSettingsViewModel.menuStateFlow.value.salesBanner

        // the room's batch brings its shop setting after the profile and the live info
        menu.liveDataStore.setEcRoomConfig(EcRoomConfig().apply { sales_available = true; annotation = "Sale" })
        app.awaitMain { banner() is BroadcastState.SalesBanner.Shown }
        assertEquals("Sale", (banner() as BroadcastState.SalesBanner.Shown).annotation)
        controller.destroy()
    }

    @Test
    fun radioModeStopsTheVideoOnlyAfterThreeSecondsWithoutABriefSwitchBack() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val live = app.openTheOwnersMenu(controller.get()).liveControl
        val looper = shadowOf(Looper.getMainLooper())

        // Radio mode lasts only 1 s before the switch back, so no stop takes effect: video is
        // still on 5 s later.
        live.setMode(CameraMode.Radio)
        looper.idleFor(Duration.ofSeconds(1))
        live.setMode(CameraMode.Camera)
        looper.idleFor(Duration.ofSeconds(5))
        assertTrue(live.shouldSendVideo.value)

        live.setMode(CameraMode.Radio)
        // After 2.9 s of radio mode video is still on. At 3.1 s it is off.
        looper.idleFor(Duration.ofMillis(2900))
        assertTrue(live.shouldSendVideo.value)
        looper.idleFor(Duration.ofMillis(200))
        assertFalse(live.shouldSendVideo.value)
        controller.destroy()
    }
}
