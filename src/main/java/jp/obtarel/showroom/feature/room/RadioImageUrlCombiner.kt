/*
 * Decides whether a room's radio image URL is to be shown, using the live info, room profile,
 * regulation and the live view model's hidden flag.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import app.util3.LiveStatusChecker

internal class RadioImageUrlCombiner(
    private val fragment: ShowRoomFragment
) {
    // Returns the radio image URL when it is to be shown, otherwise null
    suspend fun combine(liveInfo: LiveInfo, roomProfile: RoomProfile, roomRegulation: RoomRegulation?): String? {
        val radioUrl = liveInfo.radio_image_url ?: return null
        // This check runs before the empty-URL test, so LiveStatusChecker is called even for an
        // empty URL.
        if (!LiveStatusChecker.isCollaborationLiveNow(liveInfo, roomProfile)) return null
        if (radioUrl.length == 0) return null
        if (roomRegulation == null) return null
        // The live view model is consulted last, only after every check on the arguments has
        // passed.
        val vm = ShowRoomFragment.liveViewModelOf(fragment)
        if (vm.isRadioHidden()) return null
        return radioUrl.toString()
    }
}
