package broadcast.menu

import androidx.lifecycle.Observer
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation

/** Waits until the room state reports false, then continues with the request according to the room regulation */
class LiveRegulationObserver(
    private val broadcast: BroadcastFragment,
    private val request: LiveStartRequest?
) : Observer<Boolean> {

    override fun onChanged(status: Boolean) {
        onLiveStatusChanged(status)
    }

    /**
     * Fires only once: the observer detaches itself on the first false before acting. request must
     * be non-null by then, or the !! throws.
     */
    fun onLiveStatusChanged(status: Boolean) {
        if (!status) {
            broadcast.roomState.isProcessing.removeObserver(this)

            // Branches appropriately depending on whether regulations are enabled
            if (broadcast.roomState.roomRegulation == RoomRegulation.NONE) {
                broadcast.onRegulationRequested(request!!)
            } else {
                broadcast.onLiveStartRequested(request!!)
            }
        }
    }

}
