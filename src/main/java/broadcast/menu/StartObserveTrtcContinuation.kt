/*
 * Routes every capture state from the TRTC view model's broadcast state flow into
 * TrtcStateCollector, suspending while collection continues.
 */
package broadcast.menu

import app.broadcasting.trtc.TrtcLivePusherViewModel

class StartObserveTrtcContinuation(
    private val trtc: TrtcLivePusherViewModel,
    private val broadcast: BroadcastFragment
) {

    suspend fun run() {
        trtc.broadcastState.collect(
            TrtcStateCollector(broadcast, trtc)
        )
    }

}
