package jp.obtarel.showroom.feature.karaoke

import android.Manifest
import android.hardware.Camera
import android.media.AudioManager
import android.widget.TextView
import androidx.databinding.Observable
import broadcast.menu.click
import broadcast.menu.ownersMenu
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.feature.room.OwnRoomCase
import karaoke.player.PlayStatus
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowCamera

/** A device's audio output: the karaoke player reads its sample rate. */
@Implements(AudioManager::class)
class ShadowOutputRateAudioManager : ShadowAudioManager() {
    @Implementation
    fun getProperty(key: String): String? = if (key == AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) "48000" else null
}

/**
 * Karaoke in the owner's own room: the room's batch brings the owner's karaoke setting, the room hands it to the owner's
 * menu, whose karaoke switch shows its player; a tap on the player opens the music dialog, and the song chosen there
 * waits in the player until the room is on air.
 */
@Config(shadows = [ShadowOutputRateAudioManager::class])
class RoomKaraokeTest : OwnRoomCase() {
    @Test
    fun theOwnerTapsHerPlayerForTheMusicDialogAndTheSongChosenThereWaitsInThePlayer() {
        server.state.karaokeUsers += server.state.users.values.single { it.accountId == "alice" }.id
        val app = RuntimeEnvironment.getApplication() as App
        val room = enterOwnRoom(103, "alice").roomFragment!!
        idleMainFor { room.ownersMenu().karaokeView != null }
        val menu = room.ownersMenu()
        menu.click(app.getString(R.string.L_KARAOKE_TOP))
        // In portrait the player shows one of its two copies; a tap on its controller opens the music dialog's song list.
        fun controllers() = menu.karaokeView!!.playerView.all().filter { it.id == R.id.karaoke_controls && it.isShown }
        idleMainFor { controllers().size == 1 }
        controllers().single().performClick()
        val dialog = { menu.childFragmentManager.findFragmentByTag("MusicRootDialogFragment") as? MusicRootDialogFragment }
        idleMainFor { dialog()?.view?.all()?.any { it is TextView && it.isShown && it.text.toString() == "Morning Road" } == true }

        // The song detail's sing button, with earphones plugged in, hands the song on so; the dialog closes.
        val song = SongData().apply { songName = "Blue Sky"; artistName = "Band"; requestId = "s1" }
        app.httpClient.post(MusicDetailFragment.SongEvent(song))
        idleMainFor { dialog() == null }
        val player = menu.karaokeView!!.playerView.viewModel!!
        assertEquals("Blue Sky" to PlayStatus.WAITING_FOR_BROADCASTING, player.getName() to player.getLoadState())
    }

    /**
     * The waiting song is asked for as soon as the owner's live, started in the start dialog, sends from this device. Its
     * download stops before any request: the control file's file code (CodeCalculator.encodeValue, whose format string and
     * tables the code hides) comes out empty, and the player shows the downloader's error.
     */
    @Test
    fun aWaitingSongIsAskedForOnceThisDeviceSendsTheLiveAndItsFailedDownloadShows() {
        server.state.karaokeUsers += server.state.users.values.single { it.accountId == "alice" }.id
        val room = enterOwnRoom(103, "alice").roomFragment!!
        fun menu() = room.ownersMenu()
        idleMainFor { menu().karaokeView != null && menu().pusherService != null }
        (RuntimeEnvironment.getApplication() as App).httpClient.post(MusicDetailFragment.SongEvent(SongData().apply { songName = "Blue Sky"; requestId = "s1" }))
        val player = menu().karaokeView!!.playerView.viewModel!!
        val states = mutableListOf<PlayStatus>()
        player.getLoadStateObservable().addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) { states += player.getLoadState() }
        })

        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        menu().broadcastViewModelOf().liveStartCallback.onLiveDetail(null)
        idleMainFor { states.isNotEmpty() }
        assertEquals(PlayStatus.DOWNLOADING, states.first())

        val failed = RuntimeEnvironment.getApplication().getString(R.string.L_KARAOKE_DOWNLOAD_FAIL)
        idleMainFor { menu().karaokeView!!.playerView.all().any { it is TextView && it.text.toString() == failed } }
        assertEquals(PlayStatus.DOWNLOAD_FAIL, player.getLoadState())
    }
}
