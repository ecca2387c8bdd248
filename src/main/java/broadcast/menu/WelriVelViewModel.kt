/*
 * Builds the owner's footer menu state and turns its clicks into events for the host. Three room
 * flows from LiveDataStore are combined with the menu's own MenuChoices, then mapped through
 * RoomUiMapper into one BroadcastState that is recomputed whenever any of the four changes. Click
 * handlers do one of three things: queue a UiAction, change a choice (which re-maps the state), or
 * both. UiActions and one-time notices go through unlimited channels that are exposed as flows.
 * Radio mode is read from LiveRoomPref at construction and written back by setRadio.
 */
package broadcast.menu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BattleState
import app.broadcast.menu.FooterButtonType
import app.broadcasting.trtc.CameraMode
import app.broadcasting.trtc.CaptureState
import app.livetag.LiveTagBadge
import broadcast.BroadcastState
import broadcast.RoomUiMapper
import broadcast.UiAction
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.pref.LiveRoomPref
import jp.obtarel.showroom.pref.TEBeautyPref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * The owner's footer menu: its state, mapped by RoomUiMapper from the room's live data and the
 * menu's own choices, and its clicks, handed to the hosting BroadcastFragment as UiActions.
 */
class WelriVelViewModel(
    savedStateHandle: SavedStateHandle,
    private val liveDataStore: LiveDataStore,
    private val liveRoomPref: LiveRoomPref,
    private val beautyPref: TEBeautyPref,
) : ViewModel() {

    /** What the menu itself holds, beside the room's data. */
    private data class MenuChoices(
        val isPortrait: Boolean = true,
        val isOpening: Boolean = true,
        val selectedTopButtons: Set<FooterButtonType> = emptySet(),
        val isKaraokePlayerShown: Boolean = false,
        val isQualitySelected: Boolean = false,
        val liveTagBadge: LiveTagBadge = LiveTagBadge.NONE,
        val collaborationBadgeCount: Int? = null,
        val captureState: CaptureState = CaptureState.Stopped,
        val isBroadcastEnabled: Boolean = true,
        val isRadio: Boolean = false,
        val battle: BattleState? = null,
    )

    /**
     * Read once from the saved arguments and fixed for the ViewModel's life. It feeds the mapper
     * and also gates onKaraokeSwitchClicked.
     */
    private val isKaraokeAvailable = savedStateHandle.get<KaraokeConfig>("karaokeConfig") != null

    /**
     * Seeding from the stored pref means the first mapped state already shows the mode that
     * setRadio last saved.
     */
    private val choices = MutableStateFlow(MenuChoices(isRadio = liveRoomPref.isRadioModeEnabled().get()))

    /**
     * combine emits only after all four sources have emitted once, so collectors see the default
     * BroadcastState() until then. isQualitySelected is overwritten after mapping, so whatever the
     * mapper sets is replaced by the menu's flag. The beauty pref is read only on recompute, so a
     * change to it alone does not emit a new state.
     */
    val menuStateFlow: StateFlow<BroadcastState> =
        combine(liveDataStore.profileFlow, liveDataStore.liveInfoFlow, liveDataStore.ecRoomConfigFlow, choices) { profile, liveInfo, ecConfig, menu ->
            RoomUiMapper.toUiState(
                RoomUiMapper.Input(
                    profile = profile,
                    liveInfo = liveInfo,
                    battle = menu.battle,
                    liveMode = if (menu.isRadio) CameraMode.Radio else CameraMode.Camera,
                    broadcastState = menu.captureState,
                    isPortrait = menu.isPortrait,
                    isEffectsEnabled = true,
                    isEffectBadgeVisible = beautyPref.isEffectButtonBadgeVisible(),
                    ecConfig = ecConfig,
                    collaborationBadgeCount = menu.collaborationBadgeCount,
                    liveTagBadge = menu.liveTagBadge,
                    isOpening = menu.isOpening,
                    isBroadcastEnabled = menu.isBroadcastEnabled,
                    selectedTopButtons = menu.selectedTopButtons,
                    isKaraokeAvailable = isKaraokeAvailable,
                    isKaraokePlayerShown = menu.isKaraokePlayerShown,
                )
            ).copy(isQualitySelected = menu.isQualitySelected)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, BroadcastState())

    /**
     * Unlimited capacity means trySend is not refused for lack of room. Events sent before the
     * host starts collecting wait in the buffer, and receiveAsFlow hands each event to a single
     * collector.
     */
    private val eventChannel = Channel<UiAction>(Channel.UNLIMITED)

    /** The clicks the host acts on: opening dialogs and sheets, starting and stopping the live. */
    val events: Flow<UiAction> = eventChannel.receiveAsFlow()

    /**
     * Buffered the same way as the events channel. inform can be called before anyone collects
     * typeEvents, and the notice waits until someone does.
     */
    private val typeChannel = Channel<MenuInformState>(Channel.UNLIMITED)

    /** Notices shown once above the menu. */
    val typeEvents: Flow<MenuInformState> = typeChannel.receiveAsFlow()

    private fun send(action: UiAction) {
        eventChannel.trySend(action)
    }

    fun inform(type: MenuInformState) {
        typeChannel.trySend(type)
    }

    /** The room store's battle: its progress and whether the Fendano battle is offered. */
    fun setBattle(battle: BattleState) = choices.update { it.copy(battle = battle) }

    fun onOpenCloseAreaClicked() = send(UiAction.OpenCloseAreaClick)

    /**
     * The new value is computed from the current one and stored before the host is told. For
     * example, isOpening true becomes false, and then OpenCloseChanged(false) is sent.
     */
    fun onOpenCloseButtonClicked() {
        val isOpening = !choices.value.isOpening
        choices.update { it.copy(isOpening = isOpening) }
        send(UiAction.OpenCloseChanged(isOpening))
    }

    /** Shows or hides the karaoke player; only a room with a karaoke setting has one. */
    fun onKaraokeSwitchClicked() {
        // In a room with no karaoke config, the click changes nothing and isKaraokePlayerShown
        // stays false.
        if (isKaraokeAvailable) {
            choices.update { it.copy(isKaraokePlayerShown = !it.isKaraokePlayerShown) }
        }
    }

    fun onCollaborationFinishClicked() = send(UiAction.CollaborationFinishClick)

    fun onBattleRequestClicked() = send(UiAction.BattleRequestClick)

    fun onFendanoBattleRequestClicked() = send(UiAction.FendanoBattleRequestClick)

    fun onBroadcastClicked() = send(UiAction.BroadcastClick)

    fun onLiveTagClicked() = send(UiAction.LiveTagClick)

    fun onVotingStartClicked() = send(UiAction.VotingStartClick)

    fun onVotingFinishClicked() = send(UiAction.VotingFinishClick)

    fun onTelopClicked() = send(UiAction.TelopClick)

    fun onShareClicked() = send(UiAction.ShareClick)

    fun onUseVideoClicked() = send(UiAction.UseVideoClick)

    fun onUseRadioClicked() = send(UiAction.UseRadioClick)

    fun onUsePartyClicked() = send(UiAction.UsePartyClick)

    /**
     * Toggles the highlight and notifies the host on every click. For example, false becomes true
     * and QualityClick is sent, then a second click goes back to false and sends QualityClick
     * again.
     */
    fun onQualityClicked() {
        choices.update { it.copy(isQualitySelected = !it.isQualitySelected) }
        send(UiAction.QualityClick)
    }

    fun onCameraSwitchClicked() = send(UiAction.CameraSwitchClick)

    fun onBeautifyClicked() = send(UiAction.OpenCloseEffectsMenu)

    fun onImageSelectClicked() = send(UiAction.ImageSelectClick)

    fun onTelmeRexClicked() = send(UiAction.OpenTelmeRex)

    /**
     * Set semantics: selecting a button that is already selected, or deselecting one that is not,
     * leaves the set unchanged.
     */
    fun setTopButtonSelected(button: FooterButtonType, selected: Boolean) {
        choices.update {
            it.copy(selectedTopButtons = if (selected) it.selectedTopButtons + button else it.selectedTopButtons - button)
        }
    }

    /** The number of collaboration requests on the party button. */
    fun updateCount(count: Int?) {
        choices.update { it.copy(collaborationBadgeCount = count) }
    }

    fun setPortrait(isPortrait: Boolean) {
        choices.update { it.copy(isPortrait = isPortrait) }
    }

    fun setLiveTagBadge(badge: LiveTagBadge) {
        choices.update { it.copy(liveTagBadge = badge) }
    }

    fun setCaptureState(state: CaptureState) {
        choices.update { it.copy(captureState = state) }
    }

    fun setBroadcastEnabled(isEnabled: Boolean) {
        choices.update { it.copy(isBroadcastEnabled = isEnabled) }
    }

    /** Video or radio, as the owner chose and the live room settings keep it. */
    fun setRadio(isRadio: Boolean) {
        // The pref is written first, so a ViewModel created later starts in the same mode, and
        // then the current state is updated.
        liveRoomPref.isRadioModeEnabled().put(isRadio)
        choices.update { it.copy(isRadio = isRadio) }
    }
}
