package jp.obtarel.showroom.feature.karaoke

import android.media.AudioManager
import broadcast.menu.BroadcastFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import karaoke.player.PlayStatus
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.shellAccount
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager

/** A device's audio output: the karaoke player reads its sample rate. */
@Implements(AudioManager::class)
class ShadowOutputRateAudioManager : ShadowAudioManager() {
    @Implementation
    fun getProperty(key: String): String? = if (key == AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) "48000" else null
}

/**
 * Job 56 in the owner's menu: a menu made with the room's karaoke setting has the karaoke player, and
 * a song chosen in the music dialog waits in the player until the room is on air from this device.
 */
@Config(shadows = [ShadowOutputRateAudioManager::class])
class OwnerKaraokeTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theKaraokeSettingGivesTheMenuItsPlayerAndAChosenSongWaitsForTheLive() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val config = KaraokeConfig().apply { config = KaraokeConfig.Config().apply { isEnabled = true } }
        val menu = BroadcastFragment.newInstance(103, config)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        assertTrue(menu.liveSettingsViewModel.menuStateFlow.value.isKaraokeAvailable)

        val song = SongData().apply { songName = "Blue Sky"; artistName = "Band"; requestId = "s1" }
        (RuntimeEnvironment.getApplication() as App).httpClient.post(MusicDetailFragment.SongEvent(song))
        val player = menu.karaokeView!!.playerView.viewModel!!
        assertEquals("Blue Sky" to PlayStatus.WAITING_FOR_BROADCASTING, player.getName() to player.getLoadState())
        controller.pause().stop().destroy()
    }
}
