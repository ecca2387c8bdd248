/*
 * Models the home screen as either an initial state with nothing chosen or a preview of one live
 * room together with whether that room is blocked. Two previews are equal only when both the room
 * and the blocked flag match, so switching just the flag yields a distinct state.
 */
package jp.obtarel.showroom.feature.home

import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom

sealed class HomeState {
    object Initial : HomeState()

    class InPreview(val onLiveRoom: OnLiveRoom, val isBlocked: Boolean) : HomeState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InPreview) return false

            if (onLiveRoom != other.onLiveRoom) return false
            if (isBlocked != other.isBlocked) return false

            return true
        }

        override fun hashCode(): Int {
            var result = onLiveRoom.hashCode()
            // Combines both fields that equals compares, so equal previews always produce equal
            // hashes.
            result = 31 * result + isBlocked.hashCode()
            return result
        }

        override fun toString(): String {
            return "InPreview(onLiveRoom=$onLiveRoom, isBlocked=$isBlocked)"
        }

        fun getRoomId(): Int {
            return onLiveRoom.roomId
        }
    }
}
