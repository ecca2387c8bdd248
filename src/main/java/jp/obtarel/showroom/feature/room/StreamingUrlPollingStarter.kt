package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Starts the streaming URL polling loop and hands its job to the fragment.
class StreamingUrlPollingStarter(
    private val fragment: RoomFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop runs on Dispatchers.Default as a child of scope, so cancelling scope also ends
        // polling.
        val job = scope.launch(Dispatchers.Default, block = StreamingUrlPollingLoop(fragment))
        // invoke returns right after the launch; polling continues independently.
        fragment.setStreamingUrlPolling(job)
    }
}
