package jp.obtarel.showroom.feature.room

import analytics.AppLogger
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo

suspend fun startObserveCoroutine(
    room: RoomFragment,
    info: LiveInfo,
) {
    try {
        val chatPresenter = room.getChatPresenter()
        // A null regulation ends quietly, and the live info is not applied.
        val regulation = chatPresenter.fetchRoomRegulationSuspend(room.getRoomId2(), info.live_id, room.isAttachedOnAir()) ?: return
        // When restricted and off air, only the regulation is applied.
        if (!room.isAttachedOnAir() && room.getChatPresenter().isRestricted) {
            room.applyRegulation(regulation)
            return
        }
        room.onRegulationChanged2(regulation)
        room.onLiveInfoUpdate(info)
    } catch (ex: IOException) {
        AppLogger.logError(ex)
    }
}
