/*
 * Keeps two state flows that mirror the room and battle state from upstream, and passes invite
 * actions and countdown values on to the room use case. bind and bindBattleUiState each start a
 * collector in viewModelScope, so they copy upstream values only until the ViewModel is cleared.
 * Each call starts one more collector writing to the same flow. The stored dispatcher stays a
 * no-op until dispatchAction sets it.
 */
package app.battle.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.battle.BattleState
import app.battle.RoomScreenState
import app.battle.MenuUiState
import app.battle.BattleType
import app.collaboration.action.BattleAction
import app.collaboration.action.RoomAction
import room.broadcast.BattleRoomUseCase

/**
 * バトル招待ViewModel
 *
 * @property battleUseCase バトルルームUseCase
 */
class CollaborationBattleInviteViewModel(
  private val battleUseCase: BattleRoomUseCase
) : ViewModel() {

  private val _roomStateFlow = MutableStateFlow<MenuUiState>(MenuUiState.DEFAULT)
  val roomState: StateFlow<MenuUiState> = _roomStateFlow

  private val _battleUiStateFlow = MutableStateFlow(BattleState())
  val battleUiState: StateFlow<BattleState> = _battleUiStateFlow

  /**
   * This is a plain getter over the use case's countdown, not a flow, so a reader gets only the
   * value at the moment it asks.
   */
  val currentInviteCount: Int
    get() = battleUseCase.countdown

  fun bind(roomState: StateFlow<RoomScreenState>) {
    // Only Broadcast and Normal screens carry a uiState. Other states map to null, and
    // filterNotNull drops them, so the last menu state stays in place. distinctUntilChanged skips
    // writing a value equal to the previous one.
    roomState
      .map { roomScreenState ->
        when (roomScreenState) {
          is RoomScreenState.Broadcast -> roomScreenState.common.uiState
          is RoomScreenState.Normal -> roomScreenState.common.uiState
          else -> null
        }
      }
      .filterNotNull()
      .distinctUntilChanged()
      .onEach {
        _roomStateFlow.value = it
      }
      .launchIn(viewModelScope)
  }

  fun bindBattleUiState(state: Flow<BattleState>) {
    state
      .distinctUntilChanged()
      .onEach { battleState ->
        _battleUiStateFlow.value = battleState
      }
      .launchIn(viewModelScope)
  }

  /**
   * アクションを発行
   *
   * @param dispatch アクションの発行先
   */
  fun action(dispatch: (RoomAction) -> Unit, battleType: BattleType) {
    // This sends through the dispatch passed in, not the stored dispatcher, and uses
    // battleType.value as the invite payload.
    dispatch(BattleAction.Invite(battleType.value))
  }

  /** Where the screen's actions go: the room's store. */
  var dispatcher: (RoomAction) -> Unit = {}
    private set

  fun dispatchAction(dispatch: (RoomAction) -> Unit) {
    dispatcher = dispatch
  }

  /**
   * カウントダウンを開始
   *
   * @param seconds 秒数
   */
  fun startCountdown(seconds: Int) {
    // This writes the seconds straight into the use case, so currentInviteCount reads it back at
    // once.
    battleUseCase.countdown = seconds
  }
}
