/*
 * Maps each untyped profile value to whether a collaboration broadcast is live now, giving false
 * when any link of that chain is null.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.FlowCollector

class CollaborationFlagMappingCollector(
    private val upstream: FlowCollector<Boolean>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The upstream must emit RoomProfile or null, because any other type makes this cast
        // throw.
        val profile = value as RoomProfile?
        val isBroadcast = profile?.collaboration_broadcast?.is_collaboration_broadcast_now ?: false
        upstream.emit(isBroadcast)
    }
}
