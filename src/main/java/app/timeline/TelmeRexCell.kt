/*
 * Holds one comment's text, pin flag, optional event data and room and live identifiers as a
 * value, with equality, hashing and text form all built from those six fields.
 */
package app.timeline

import java.io.Serializable

import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.EventData

class TelmeRexCell(
    val commentString: String = "",
    val isPinned: Boolean = false,
    val eventData: EventData? = null,
    val roomName: String = "",
    val roomId: Int = 0,
    val liveId: Int = 0
) : Comment(), Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TelmeRexCell) return false

        // Compares fields in declaration order, returning false at the first mismatch and true
        // only when all six match.
        return when {
            commentString != other.commentString -> false
            isPinned != other.isPinned -> false
            eventData != other.eventData -> false
            roomName != other.roomName -> false
            roomId != other.roomId -> false
            liveId != other.liveId -> false
            else -> true
        }
    }

    /**
     * A cell built with defaults holds the empty string, which is blank.
     */
    fun hasCommentString(): Boolean = commentString.isNotBlank()

    /**
     * Mixes the same six fields as equals with the usual 31 multiplier, so equal cells hash alike,
     * and a null eventData adds 0.
     */
    override fun hashCode(): Int {
        var result = commentString.hashCode()
        result = 31 * result + isPinned.hashCode()
        result = 31 * result + (eventData?.hashCode() ?: 0)
        result = 31 * result + roomName.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + liveId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TelmeRexCell(commentString=$commentString, isPinned=$isPinned, eventData=$eventData, roomName=$roomName, roomId=$roomId, liveId=$liveId)"
    }
}
