/*
 * Fetches a room's regulation for the live info, then notifies the view model, callback host and
 * room in that order; a null regulation ends it early and IOException is only logged.
 */
package jp.obtarel.showroom.feature.room

import analytics.AppLogger
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo

suspend fun startObserveCoroutine(
    room: RoomFragment,
    info: LiveInfo,
) {
    try {
        val chatPresenter = room.regulationViewModel
        val regulation = chatPresenter.fetchRoomRegulationSuspend(room.roomId, info.live_id, room.isAttachedOnAir) ?: return
        // Off air and restricted: store the regulation only, skipping the callbacks and the
        // live-info update.
        if (!room.isAttachedOnAir && chatPresenter.isRestricted()) {
            chatPresenter.setRegulation(regulation)
            return
        }
        chatPresenter.onRegulationChanged(regulation)
        room.callbackHost.onRegulationLoaded(regulation)
        room.onLiveInfoUpdate(info)
    } catch (ex: IOException) {
        AppLogger.logError(ex)
    }
}
