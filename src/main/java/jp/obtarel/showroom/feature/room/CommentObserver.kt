package jp.obtarel.showroom.feature.room

import androidx.lifecycle.asFlow

/** Hands each comment frame (type 1) of the room's live socket to the room fragment. */
internal class CommentObserver(private val room: RoomFragment) {
    suspend fun run() {
        room.roomConnector.typeOneEventFlow.asFlow().collect { room.onCommentReceived(it) }
    }
}
