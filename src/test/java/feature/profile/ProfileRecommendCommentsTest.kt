package feature.profile

import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.paging.ProfileRecommendCommentsPagingSource

/** A room's recommend comments: the published list pages in, and the user's own published comment can be deleted. */
class ProfileRecommendCommentsTest : StandInCase() {
    private val app = StandInAccount(server)
    private val rooms = RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO)

    /** A comment the service has reviewed and published (status 1); only the server's review does that. */
    private fun published(userId: Int, text: String) {
        // Writes into room 101's map keyed by user id, so each user holds at most one comment. The
        // name comes from the server's users, so userId must exist there.
        server.state.rooms.getValue(101).recommendComments[userId] = mapOf("comment" to text, "status" to 1,
            "name" to server.state.users.getValue(userId).name, "avatar_url" to "${server.baseUrl}img/avatar/$userId.png", "created_at" to 100L, "updated_at" to 100L)
    }

    /**
     * The view model reads the room profile from the SavedStateHandle under "room_profile". That
     * profile is fetched at construction, and the cast fails the test on a non-Success result.
     */
    private fun viewModel() = ProfileRecommendCommentsViewModel(
        SavedStateHandle(mapOf("room_profile" to runBlocking { (rooms.fetchRoomProfile(101) as ApiResult.Success).data })), rooms, app.userHelper
    )

    @Test
    fun publishedCommentsPageInAndUnreviewedOnesStayOut() = runBlocking {
        published(2, "Bob sings well")
        published(3, "Come every night")
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        // Posted through the API instead of published(), this comment is expected to stay out of
        // the page below.
        rooms.postUserComment(101, 1, "Under review")
        val source = ProfileRecommendCommentsPagingSource(101, rooms)
        // Refresh with no key and a load size of 30. The cast to Page fails the test if the load
        // returned an Error.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, RecommendComment>
        assertEquals(listOf("Bob sings well", "Come every night"), first.data.map { it.comment })
        // User ids come back as strings, in the order the comments were published.
        assertEquals(listOf("2", "3"), first.data.map { it.user.userId })
        assertNull(first.prevKey)
        // nextKey 1 invites one more load. The Append with key 1 returns nothing and a null
        // nextKey, which ends paging.
        assertEquals(1, first.nextKey)
        val last = source.load(PagingSource.LoadParams.Append(1, 30, false)) as PagingSource.LoadResult.Page<Int, RecommendComment>
        assertTrue(last.data.isEmpty())
        assertNull(last.nextKey)
        // an unknown room is the server's error, not an empty list
        assertTrue(ProfileRecommendCommentsPagingSource(999, rooms).load(PagingSource.LoadParams.Refresh(null, 30, false)) is PagingSource.LoadResult.Error)
    }

    @Test
    fun ownPublishedCommentIsShownApartAndDeleted() {
        // User 1 is the account logged in on the next line, so this comment counts as the viewer's
        // own.
        published(1, "Alice recommends")
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val vm = viewModel()
        app.awaitMain { vm.uiState.value.ownComment != null }
        assertEquals("Alice recommends", vm.uiState.value.ownComment!!.comment)

        vm.deleteOwnRecommendComment()
        // After the delete, the effect settles on IdleEffect. The view model's ownComment is then
        // null, and the server's map for the room is empty.
        app.awaitMain { vm.uiState.value.effect == RecommendCommentsUiState.RecommendCommentsEffect.IdleEffect }
        assertNull(vm.uiState.value.ownComment)
        assertTrue(server.state.rooms.getValue(101).recommendComments.isEmpty())
        // clearError leaves IdleEffect for NoneEffect, a separate state.
        vm.clearError()
        assertEquals(RecommendCommentsUiState.RecommendCommentsEffect.NoneEffect, vm.uiState.value.effect)
    }

    @Test
    fun aGuestHasNoOwnCommentAndCannotDelete() {
        // With no login, the delete is expected to end in the server's "Please log in" error.
        val vm = viewModel()
        vm.deleteOwnRecommendComment()
        app.awaitMain { vm.uiState.value.effect is RecommendCommentsUiState.RecommendCommentsEffect.ErrorEffect }
        assertEquals("Please log in", (vm.uiState.value.effect as RecommendCommentsUiState.RecommendCommentsEffect.ErrorEffect).apiError.message)
        assertNull(vm.uiState.value.ownComment)
    }
}
