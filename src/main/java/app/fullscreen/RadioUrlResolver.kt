/*
 * Derives the radio image URL to show during a collaboration live, and null otherwise.
 */
package app.fullscreen

import app.util3.LiveStatusChecker
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

/**
 * ラジオ画像URLを返す。条件を満たさない場合はnull
 */
internal fun resolveRadioUrl(
    liveInfo: LiveInfo,
    roomProfile: RoomProfile?,
): String? {
    // A null URL, a live that is not a collaboration or an empty URL each give null; the null
    // check runs first.
    return liveInfo.radio_image_url.takeIf {
        it != null
                && LiveStatusChecker.isCollaborationLiveNow(liveInfo, roomProfile)
                && it.isNotEmpty()
    }
}
