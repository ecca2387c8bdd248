package jp.obtarel.showroom.feature.karaoke

import broadcast.menu.BroadcastFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.feature.room.OwnRoomCase
import karaoke.player.PlayStatus
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 56 in the owner's own room: the room's batch brings the owner's karaoke setting, the room hands it to the owner's
 * menu, whose player takes a song chosen in the music dialog and waits with it until the room is on air.
 */
@Config(shadows = [ShadowOutputRateAudioManager::class])
class RoomKaraokeTest : OwnRoomCase() {
    @Test
    fun theRoomsKaraokeSettingGivesTheOwnersMenuAPlayerForTheChosenSong() {
        server.state.karaokeUsers += server.state.users.values.single { it.accountId == "alice" }.id
        val room = enterOwnRoom(103, "alice").roomFragment!!
        fun menu() = room.childFragmentManager.findFragmentById(R.id.footer_container) as? BroadcastFragment
        idleMainFor { menu()?.karaokeView != null }

        val song = SongData().apply { songName = "Blue Sky"; artistName = "Band"; requestId = "s1" }
        (RuntimeEnvironment.getApplication() as App).httpClient.post(MusicDetailFragment.SongEvent(song))
        val player = menu()!!.karaokeView!!.playerView.viewModel!!
        assertEquals("Blue Sky" to PlayStatus.WAITING_FOR_BROADCASTING, player.getName() to player.getLoadState())
    }
}
