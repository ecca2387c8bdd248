/*
 * Loops forever as a suspend block, ending only when its coroutine is cancelled or a call throws.
 * Each pass reads live info and the room profile from RoomFragment, refreshes the guest controller
 * and toggles countText.
 */
package jp.obtarel.showroom.feature.room

import android.view.View
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Shows the salon count view while a salon live is on air, checking again every 5 seconds.
class SalonVisibilityUpdater(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {

            val room = fragment.getLiveDataStore().getLiveInfo()
            val liveId = room?.live_id
            val roomProfile = fragment.getRoomProfile()
            val salonRoomProfile = fragment.getRoomProfile()
            // Every check must pass to show the count; for example, live_id 0 or a non-salon
            // broadcast_style hides it.
            if (roomProfile?.is_onlive == true && salonRoomProfile != null && salonRoomProfile.broadcast_style == BroadcastStyle.SALON.value
                && liveId != null && liveId > 0 && fragment.getUserHelper().canShowSalonCount()) {

                fragment.getGuestController().update(liveId)
                fragment.getBinding()?.included?.countText?.visibility = View.VISIBLE
            } else {
                fragment.getBinding()?.included?.countText?.visibility = View.GONE
            }
            delay(5000)
        }
    }

}
