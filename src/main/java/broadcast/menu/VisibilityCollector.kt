package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the broadcast visibility flow.
 * On true the broadcast is resumed, on false it is finished.
 */
class VisibilityCollector(private val fragment: BroadcastFragment) : FlowCollector<Boolean> {
    private suspend fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            fragment.resumeBroadcast()
        } else {
            fragment.finishBroadcast()
        }
    }

    /**
     * Nothing is deduplicated here, so every emitted value, even a repeat, calls resume or finish
     * again.
     */
    override suspend fun emit(value: Boolean) { onVisibilityChanged(value) }
}
