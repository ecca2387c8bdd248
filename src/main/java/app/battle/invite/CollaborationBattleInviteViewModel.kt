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
import app.battle.action.BattleAction
import app.collaboration.action.MenuAction
import room.broadcast.BattleRoomUseCase

/**
 * バトル招待ViewModel
 *
 * @property battleUseCase バトルルームUseCase
 */
class CollaborationBattleInviteViewModel(
  private val battleUseCase: BattleRoomUseCase
) : ViewModel() {

  /**
   * Holds DEFAULT until bind receives a menu state.
   */
  private val _roomStateFlow = MutableStateFlow(MenuUiState.DEFAULT)
  val roomState: StateFlow<MenuUiState> = _roomStateFlow

  private val _battleUiStateFlow = MutableStateFlow(BattleState())
  val battleUiState: StateFlow<BattleState> = _battleUiStateFlow

  /**
   * Reads the same use case field that startCountdown writes.
   */
  val currentInviteCount: Int
    get() = battleUseCase.countdown

  /**
   * Screen states other than broadcast and normal are dropped, so the last menu state stays. Equal
   * consecutive values are skipped. Each call starts another collection that runs until the
   * ViewModel is cleared.
   */
  fun bind(roomState: StateFlow<RoomScreenState>) {
    roomState
      .map { roomScreenState ->
        when (roomScreenState) {
          is RoomScreenState.BroadcastScreenState -> roomScreenState.common2.menuUiState
          is RoomScreenState.NormalScreenState -> roomScreenState.common3.menuUiState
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
  fun action(dispatch: (MenuAction) -> Unit) {
    // Always dispatches BattleAction.Invite, whatever the dispatch target.
    dispatch(BattleAction.Invite)
  }

  /**
   * カウントダウンを開始
   *
   * @param seconds 秒数
   */
  fun startCountdown(seconds: Int) {
    // The value is stored without any range check.
    battleUseCase.countdown = seconds
  }
}
