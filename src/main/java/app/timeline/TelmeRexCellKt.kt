package app.timeline

import jp.obtarel.showroom.data.source.remote.net.value.EventData
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

/**
 * Only the comment text and pin flag come from the TelmeRex; the room and live context come
 * from the caller.
 */
fun TelmeRex.toTelmeRexCell(
    eventData: EventData?,
    roomName: String,
    roomId: Int,
    liveId: Int
): TelmeRexCell {
    return TelmeRexCell(
        commentString = comment,
        isPinned = isPinned,
        eventData = eventData,
        roomName = roomName,
        roomId = roomId,
        liveId = liveId
    )
}
