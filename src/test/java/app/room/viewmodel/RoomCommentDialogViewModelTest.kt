package app.room.viewmodel

import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import app.di.NetworkModule
import app.net.ServerConfig
import app.remote.LoginNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.LiveCommentRepositoryImpl
import app.repository.LiveCurrentUserRepositoryImpl
import app.repository.MissionRepositoryImpl
import app.remote.MissionNetworkDataSource
import comment.translate.PostLiveCommentUseCase
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.ErrorEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.NoneEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.PostCompletedEffect
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Posting a comment from the room's comment dialog: the view model runs PostLiveCommentUseCase
 * over the room data source against the stand-in, and turns the outcome into the dialog's effect.
 */
class RoomCommentDialogViewModelTest : StandInCase() {

    /**
     * Resets the effect to NoneEffect first, so the wait below cannot match the previous post's
     * effect. The post counts as finished once the send button is enabled again with a new effect,
     * and the 10-second timeout fails the test instead of hanging it.
     */
    private suspend fun RoomCommentDialogViewModel.outcome(liveId: Int, text: String): RoomCommentDialogUiState {
        sendEffect(NoneEffect)
        postComment(liveId, text, false)
        return withTimeout(10_000) { stateFlow.first { it.isEnabledSendButton && it.effect != NoneEffect } }
    }

    @Test
    fun commentIsPostedToTheLiveAndAnEndedLiveGivesTheServersError() = runBlocking {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val app = RuntimeEnvironment.getApplication() as App
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef") // as on a device; the sent-comment log reads it
        val api = NetworkModule.provideSrApi(NetworkModule.provideRetrofit(app.apiHttpClient, app.objectMapper))
        val rooms = RoomNetworkDataSource(api, app.objectMapper, Dispatchers.IO)
        val missions = MissionRepositoryImpl(MissionNetworkDataSource(app.objectMapper, api, Dispatchers.IO), Dispatchers.Default, app.pref)
        val sender = PostLiveCommentUseCase(LiveCommentRepositoryImpl(rooms, missions, LiveRoomPref(app), Dispatchers.IO))
        val profile = (rooms.fetchRoomProfile(101) as ApiResult.Success).data
        val model = RoomCommentDialogViewModel(SavedStateHandle(mapOf("profile" to profile)), sender, app.userHelper,
            LiveCurrentUserRepositoryImpl(rooms), CoroutineScope(Dispatchers.Default))
        val room = server.state.rooms.getValue(101)

        val guest = model.outcome(room.liveId, "hi")
        // A guest's post fails with the server's error, and the typed text stays in the dialog for
        // another try.
        assertEquals("Please log in", ((guest.effect as ErrorEffect).apiError).message)
        assertEquals("hi", guest.comment)

        // Logs in through the same API the model posts with, so the next post is made as alice.
        LoginNetworkDataSource(api, app.objectMapper).loginWithId("alice", "alice-pass", "")
        val posted = model.outcome(room.liveId, "hello")
        assertEquals("hello", (posted.effect as PostCompletedEffect).commentResponse.comment)
        assertEquals("", posted.comment)
        assertEquals("hello", room.comments.last()["comment"])

        val ended = model.outcome(9999, "late")
        assertEquals("This live has ended", ((ended.effect as ErrorEffect).apiError).message)
        assertTrue(room.comments.none { it["comment"] == "late" })
    }
}
