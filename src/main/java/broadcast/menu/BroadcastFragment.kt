package broadcast.menu

import app.battle.MenuUiState
import app.battle.RoomScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class BroadcastFragment {

    /**
     * distinctUntilChanged keeps RoomNameCollector from running again for a value equal to the one
     * before it.
     */
    private suspend fun menuCollectJob() {
        RoomEventFilterFlow(
            MenuItemMapFlow(
                RoomInfoFilterFlow(
                    actionViewModelOf(this).uiState
                )
            )
        )
            .distinctUntilChanged()
            .collect(
                RoomNameCollector(this@BroadcastFragment)
            )
    }

    /**
     * Drives the collaboration overlay from the screen state. The order of steps is needed because
     * common2 can only be read once the screen state is narrowed to a broadcast state, and
     * isCollaborationMuted only once the menu state is narrowed to its broadcast subtype.
     * Non-broadcast states of either kind are dropped, so the overlay keeps its last flag rather
     * than being reset.
     */
    private suspend fun overlayVisibilityJob() {
        // distinctUntilChanged lets applyMuted run only when the flag changes. The first value
        // always passes.
        OverlayFlagFlow(
            OverlayNotifyFlow(
                OverlayMapFlow(
                    OverlayFilterFlow(
                        actionViewModelOf(this).uiState
                    )
                )
            )
        )
            .distinctUntilChanged()
            .collect(
                OverlayVisibilityCollector(this@BroadcastFragment)
            )
    }

    private class MenuItemMapFlow(
        private val upstream: Flow<RoomScreenState.BroadcastScreenState>
    ) : Flow<MenuUiState> {
        override suspend fun collect(collector: FlowCollector<MenuUiState>) {
            upstream.collect(
                MenuItemMapCollector(collector)
            )
        }
    }

    private class MenuItemMapCollector(
        private val downstream: FlowCollector<MenuUiState>
    ) : FlowCollector<RoomScreenState.BroadcastScreenState> {
        override suspend fun emit(value: RoomScreenState.BroadcastScreenState) {
            // Every broadcast state maps to its common2.default without filtering. Repeated equal
            // results are removed later by distinctUntilChanged in menuCollectJob.
            downstream.emit(value.common2.default)
        }
    }

    private class OverlayFilterFlow(
        private val upstream: Flow<RoomScreenState>
    ) : Flow<RoomScreenState.BroadcastScreenState> {
        override suspend fun collect(collector: FlowCollector<RoomScreenState.BroadcastScreenState>) {
            upstream.collect(
                OverlayFilterCollector(collector)
            )
        }
    }

    private class OverlayFilterCollector(
        private val downstream: FlowCollector<RoomScreenState.BroadcastScreenState>
    ) : FlowCollector<RoomScreenState> {
        override suspend fun emit(value: RoomScreenState) {
            // Other screen states are skipped, not converted, so downstream only ever receives
            // broadcast states.
            if (value is RoomScreenState.BroadcastScreenState) {
                downstream.emit(value)
            }
        }
    }

    private class OverlayMapFlow(
        private val upstream: Flow<RoomScreenState.BroadcastScreenState>
    ) : Flow<MenuUiState> {
        override suspend fun collect(collector: FlowCollector<MenuUiState>) {
            upstream.collect(
                OverlayMapCollector(collector)
            )
        }
    }

    private class OverlayMapCollector(
        private val downstream: FlowCollector<MenuUiState>
    ) : FlowCollector<RoomScreenState.BroadcastScreenState> {
        override suspend fun emit(value: RoomScreenState.BroadcastScreenState) {
            downstream.emit(value.common2.default)
        }
    }

    private class OverlayNotifyFlow(
        private val upstream: Flow<MenuUiState>
    ) : Flow<MenuUiState.WelriVelUiState> {
        override suspend fun collect(collector: FlowCollector<MenuUiState.WelriVelUiState>) {
            upstream.collect(
                OverlayNotifyCollector(collector)
            )
        }
    }

    private class OverlayNotifyCollector(
        private val downstream: FlowCollector<MenuUiState.WelriVelUiState>
    ) : FlowCollector<MenuUiState> {
        override suspend fun emit(value: MenuUiState) {
            if (value is MenuUiState.WelriVelUiState) {
                downstream.emit(value)
            }
        }
    }

    private class OverlayFlagFlow(
        private val upstream: Flow<MenuUiState.WelriVelUiState>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                OverlayFlagCollector(collector)
            )
        }
    }

    private class OverlayFlagCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<MenuUiState.WelriVelUiState> {
        override suspend fun emit(value: MenuUiState.WelriVelUiState) {
            // False is emitted as well as true, so an unmuted state also reaches the overlay.
            downstream.emit(value.isCollaborationMuted)
        }
    }

    private class OverlayVisibilityCollector(
        private val fragment: BroadcastFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            setOverlayVisible(value)
        }

        // The overlay may be absent; then the flag is ignored.
        private fun setOverlayVisible(isVisible: Boolean) {
            // The muted flag arrives as isVisible and is handed to applyMuted unchanged.
            fragment.collaborationOverlayOf()?.applyMuted(isVisible)
        }
    }

    private class VisibilityToggleCollector(
        private val fragment: BroadcastFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            updateVisibility(value)
        }

        /**
         * Each emitted value triggers exactly one of the two calls. A repeated value repeats the
         * call, because this collector does no de-duplication itself.
         */
        private fun updateVisibility(isVisible: Boolean) {
            if (isVisible) {
                fragment.resumeBroadcast()
            } else {
                fragment.finishBroadcast()
            }
        }
    }

    private class VisibilityFilterFlow(
        private val upstream: Flow<Any?>
    ) : Flow<RoomScreenState.BroadcastScreenState> {
        override suspend fun collect(collector: FlowCollector<RoomScreenState.BroadcastScreenState>) {
            upstream.collect(
                VisibilityFilterCollector(collector)
            )
        }
    }

    private class VisibilityFilterCollector(
        private val downstream: FlowCollector<RoomScreenState.BroadcastScreenState>
    ) : FlowCollector<Any?> {
        /**
         * Upstream is untyped. Null and any value that is not a broadcast state are dropped
         * without error.
         */
        override suspend fun emit(value: Any?) {
            if (value is RoomScreenState.BroadcastScreenState) {
                downstream.emit(value)
            }
        }
    }

    private class VisibilityNotifyCollector(
        private val downstream: FlowCollector<MenuUiState.WelriVelUiState>
    ) : FlowCollector<MenuUiState> {
        override suspend fun emit(value: MenuUiState) {
            if (value is MenuUiState.WelriVelUiState) {
                downstream.emit(value)
            }
        }
    }
}
