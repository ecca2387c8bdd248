/*
 * Live polling action for a live id. The room, genre, video quality and orientation are written to
 * the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

import androidx.annotation.IntDef

class LivePollingLog(
    pageId: String,
    liveId: Int,
    roomId: Int,
    genreId: Int,
    videoQuality: Int,
    orientation: Int,
) : ActionLog(pageId, ACTION_TYPE_LIVE_POLLING, TARGET_TYPE_LIVE, liveId) {
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        PORTRAIT, LANDSCAPE
    )
    annotation class Orientation

    init {
        payload[KEY_ROOM_ID] = roomId
        payload[KEY_GENRE_ID] = genreId
        payload[KEY_VIDEO_QUALITY] = videoQuality
        // Any value other than PORTRAIT (0) is written as landscape, including out-of-range ones
        // such as 2.
        payload[KEY_ORIENTATION] = if (orientation == PORTRAIT) "portrait" else "landscape"
    }

    companion object {
        const val PORTRAIT = 0
        const val LANDSCAPE = 1
    }
}
