package jp.obtarel.showroom.feature.profile

import androidx.lifecycle.SavedStateHandle
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentPostViewModel.PostAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Recommending a room on its profile: the view model reads the user's comment status and posts one. */
class ProfileRecommendCommentPostViewModelTest : StandInCase() {
    private val app = StandInAccount(server)

    /**
     * The room id reaches the view model only through its SavedStateHandle under "room_id".
     */
    private fun viewModel() = ProfileRecommendCommentPostViewModel(
        SavedStateHandle(mapOf("room_id" to 101)), RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO), app.userHelper
    ).also { vm -> app.awaitMain { !vm.uiState.isLoading } }

    @Test
    fun postedCommentGoesUnderReviewAndIsReadBack() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val vm = viewModel()
        // a 404 status only means nothing is posted yet
        assertEquals(PostAction.Loading, vm.postState)
        assertEquals(CommentReviewStatus.NONE, vm.uiState.reviewStatus)

        vm.postComment("Great songs every night")
        // Both flags are awaited, since the post's result and the status reload that follows it
        // finish separately.
        app.awaitMain { vm.postState != PostAction.Loading && !vm.uiState.isLoading }
        assertEquals(PostAction.Posted, vm.postState)
        assertEquals(CommentReviewStatus.REVIEWING, vm.uiState.reviewStatus)
        assertEquals("Great songs every night", vm.uiState.comment)
        // A new view model has only the server's copy to read, so REVIEWING there shows the post
        // was stored.
        assertEquals(CommentReviewStatus.REVIEWING, viewModel().uiState.reviewStatus)
    }

    @Test
    fun refusedStatusAndPostBecomeErrors() {
        // No login here, so the status load the view model starts with is refused by the server.
        val vm = viewModel()
        val error = (vm.postState as PostAction.Error).apiError
        assertTrue(error is ApiError.ServerException)
        assertEquals("Please log in", error.message)

        // Cleared first, so the error checked below is the post's own and not the one the status
        // load left.
        vm.resetPostState()
        vm.postComment("hi")
        app.awaitMain { vm.postState != PostAction.Loading && !vm.uiState.isLoading }
        assertEquals("Please log in", (vm.postState as PostAction.Error).apiError.message)
    }
}
