/*
 * Calls the fragment's onPlaybackStopped for every emitted Boolean, whether it is true or false.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCollector(private val fragment: ShowRoomFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onPlaybackStopped()
    }
}
