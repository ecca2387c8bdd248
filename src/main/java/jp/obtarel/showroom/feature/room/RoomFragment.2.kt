package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.battle.MenuUiState
import app.battle.RoomScreenState
import app.util3.ToastHelper

class RoomFragment {

    private suspend fun observeRoomText() {
        guestController.countFlow()
            .collect(RoomTextCollector(this))
    }

    private class RoomTextCollector(private val fragment: RoomFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateText(value)
        }

        private fun updateText(count: Int) {
            // When binding or any view in this chain is null, this count is dropped, not kept for
            // later.
            fragment.binding
                ?.includedPanel
                ?.countText
                ?.text = ToastHelper.formatCount(count)
        }
    }

    private suspend fun observeProfileSupport() {
        // combine emits nothing until both flows have emitted once. After that, a change only in
        // support is dropped by the key below, so the pair passed on keeps the support from the
        // last room_id or is_onlive change.
        combine(
            g50.h_2.y(giftPresenter.roomProfileFlow()),
            g50.h_2.y(liveDataStore.eventAndSupportFlow()),
            { profile: RoomProfile, support: EventAndSupport -> profile to support }
        )
            // room_idとis_onliveが変わったときだけ流す
            .distinctUntilChangedBy { (profile, _) -> profile.room_id to profile.is_onlive }
            .collect(ProfileSupportCollector(this))
    }

    private class ProfileSupportCollector(private val fragment: RoomFragment) :
        FlowCollector<Pair<RoomProfile, EventAndSupport>> {
        override suspend fun emit(value: Pair<RoomProfile, EventAndSupport>) {
            onRoomUpdate(value)
        }

        private fun onRoomUpdate(pair: Pair<RoomProfile, EventAndSupport>) {
            val (profile, support) = pair
            if (fragment.isProfileValid(profile, support)) {
                fragment.applyRoomProfile(profile)
            }
        }
    }

    private suspend fun observeCollaboration() {
        g50.h_2.q(
            callbackHost
                .screenStateFlow()
                .filterIsInstance<RoomScreenState.NormalScreenState>()
                .map { screen -> screen.menu.currentState() }
                .filterIsInstance<MenuUiState.NormalMenuUiState>()
        )
            .collect(CollaborationStateCollector(this))
    }

    private class CollaborationStateCollector(private val fragment: RoomFragment) :
        FlowCollector<MenuUiState.NormalMenuUiState> {
        override suspend fun emit(value: MenuUiState.NormalMenuUiState) {
            onCollaborationState(value)
        }

        private fun onCollaborationState(state: MenuUiState.NormalMenuUiState) {
            val info = state.roomInfo
            val muted = state.isCollaborationMuted

            // Name and mute state are applied only while room info is present; a null info only
            // hides the overlay.
            if (info != null) {
                fragment.showroomCollaborationOverlay
                    ?.setActiveVisible(true)
                fragment.showroomCollaborationOverlay
                    ?.updateRoomInfo(info.roomName)
                fragment.showroomCollaborationOverlay
                    ?.applyMuted(muted)
            } else {
                fragment.showroomCollaborationOverlay
                    ?.setActiveVisible(false)
            }

            // Runs for every menu state, with a null message when there is no error.
            ToastHelper.showToast(msg = state.error?.message)
        }
    }

    /**
     * Passes on only NormalScreenState values and drops every other upstream value.
     */
    private class ToggleEventFlow(private val upstream: Flow<*>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            upstream.collect { value ->
                if (value is RoomScreenState.NormalScreenState) collector.emit(value)
            }
        }
    }

    /**
     * Forwards only NormalMenuUiState values; anything else is ignored.
     */
    private class ToggleInfoCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (value is MenuUiState.NormalMenuUiState) {
                downstream.emit(value)
            }
        }
    }

    private class ToggleFlagCollector(private val fragment: RoomFragment) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            onToggle(value)
        }

        /**
         * True restarts the timer; false reloads the room.
         */
        private fun onToggle(enabled: Boolean) {
            if (enabled) {
                fragment.restartTimer()
            } else {
                fragment.reloadRoom()
            }
        }
    }
}
