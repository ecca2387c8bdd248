/*
 * Holds a room's follow status as one of two subclasses keyed by roomId, and create picks the
 * subclass from a boolean.
 */
package app.room

sealed class FollowState {

    abstract val roomId: Int

    abstract fun isFollowed(): Boolean

    /**
     * isFollowed returns the follow field, which defaults by subclass but can be set either way.
     */
    data class Followed(override val roomId: Int, val follow: Boolean = true) : FollowState() {

        override fun isFollowed() = follow
    }

    data class UnFollowed(override val roomId: Int, val follow: Boolean = false) : FollowState() {

        override fun isFollowed() = follow
    }

    fun isRoom(roomId: Int) = this.roomId == roomId

    companion object {

        fun create(roomId: Int, follow: Boolean) = if (follow) {
            Followed(roomId)
        } else {
            UnFollowed(roomId)
        }
    }
}
