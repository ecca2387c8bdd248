package jp.obtarel.showroom.feature.room

import android.view.View
import com.xwray.groupie.GroupAdapter
import login.RoomCase
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Recommended comments: a viewer's footer offers the comments posted most often in the
 * room, behind a close item; a tap posts the picked one to the live and hides the offer.
 */
class RecommendedCommentTest : RoomCase() {
    @Test
    fun theFooterOffersTheRoomsFrequentCommentsAndATapPostsOne() {
        val room = server.state.rooms.getValue(101)
        listOf("Great song", "Hi", "Great song").forEach { room.comments += mapOf("user_id" to 3, "name" to "Carol", "avatar_id" to 3, "comment" to it, "created_at" to 0L) }
        val screen = enterRoom(101, "alice")
        fun footer() = screen.roomFragment!!.view?.all()?.filterIsInstance<ViewerFooterViewBase>()?.firstOrNull()
        idleMainFor { (footer()?.recommend_comment_recycler?.adapter?.itemCount ?: 0) > 1 }

        val offer = footer()!!.recommend_comment_recycler
        val items = offer.adapter as GroupAdapter<*>
        val offered = (1 until items.itemCount).map { (items.getItem(it) as RecommendedLiveCommentItem).recommendedLiveComment }
        assertEquals(listOf("Great song", "Hi"), offered.map { it.value })
        assertEquals(View.VISIBLE, offer.visibility)

        footer()!!.onRecommendedCommentClicked(offered[0])
        idleMainFor { room.comments.any { it["user_id"] == 1 && it["comment"] == "Great song" } }
        assertEquals(View.GONE, offer.visibility)
    }
}
