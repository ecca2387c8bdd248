/*
 * Calls muteLocalVideo with the inverted flag, so true unmutes; it does nothing without a pusher
 * service.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector

class PusherMuteHandler(private val f: BroadcastFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        f.pusherServiceOf()?.muteLocalVideo(!value)
    }
}
