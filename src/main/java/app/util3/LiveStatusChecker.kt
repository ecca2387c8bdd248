/*
 * Classifies a room's current live state from its live info and room profile.
 */
package app.util3

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType

object LiveStatusChecker {
    /**
     * 有料配信ではないラジオ配信中で、コラボ配信中でない場合に true を返す
     */
    fun isCollaborationLiveNow(liveInfo: LiveInfo?, profile: RoomProfile?): Boolean {
        if (liveInfo == null || !liveInfo.is_radio_now) return false
        if (RoomType.isPaidLive(liveInfo.live_type)) return false
        // A null profile or null collaboration data counts as not collaborating, so the result is
        // true in that case.
        return profile?.collaboration_broadcast?.is_collaboration_broadcast_now != true
    }
}
