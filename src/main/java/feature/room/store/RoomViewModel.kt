/*
 * Turns screen callbacks and loaded data into room actions dispatched through a RoomStore. The
 * store exposes state and effects for the UI. Each dispatch is launched in viewModelScope and
 * returns without waiting for the use case. A battle polling loop re-dispatches an update every
 * 500 ms and also asks for battle info while a collaboration battle awaits its result. The loop
 * runs until stopUpdatingBattleState is called or the scope is cancelled.
 */
package feature.room.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BattleProgress
import app.battle.RoomScreenState
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.action.RoomAction
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomEffect
import app.util3.UserHelper
import collaboration.reducer.CollaborationStateReducer
import restriction.ViewingRestriction
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import room.broadcast.RoomUseCase

class RoomViewModel(
  private val roomUseCase: RoomUseCase,
  private val userHelper: UserHelper
) : ViewModel() {
  /**
   * Building the store on viewModelScope ties event collection to this ViewModel, so it stops when
   * the ViewModel is cleared.
   */
  private val store = RoomStore(
    reducer = CollaborationStateReducer(),
    useCase = roomUseCase,
    userHelper = userHelper,
    coroutineScope = viewModelScope
  )
  val state: StateFlow<RoomScreenState> = store.state
  val effects: SharedFlow<RoomEffect> = store.effectFlow

  fun dispatch(action: RoomAction) {
    viewModelScope.launch {
      store.dispatch(action = action)
    }
  }

  fun onResume() {
    dispatch(action = NormalRoomCollaborationAction.EndCollaboration)
  }

  fun onLiveInfoChanged(liveInfo: LiveInfo) {
    dispatch(action = RoomCommonAction.LoadExceptionUserSetting(liveInfo.is_abroad))
  }

  fun selectRoom(roomID: Int) {
    dispatch(action = CollaborationAction.ReceivedCollaborationInvitationNotification(roomID))
  }

  fun leaveRoom() {
    dispatch(action = NormalRoomCollaborationAction.CollaborationRoomInfoSelected)
  }

  /**
   * Holds the single running poll loop, or null when polling is stopped.
   */
  private var battleJob: Job? = null

  fun startUpdatingBattleState() {
    // Cancelling any previous loop first ensures repeated calls never leave two loops polling at
    // once.
    stopUpdatingBattleState()
    battleJob = viewModelScope.launch {
      while (true) {
        // The update is launched separately, so the check below may read state that does not yet
        // include it.
        dispatch(action = BattleAction.UpdateBattleState)
        // A collaboration battle that has run out asks for its result until the result has come.
        if (state.value.battle?.run { isCollaborationBattle && battleProgressState == BattleProgress.BEFORE_RESULT } == true) {
          dispatch(action = BattleAction.FetchBattleInfo)
        }
        // At 500 ms the loop polls about twice a second. It never exits by itself and ends only by
        // cancellation.
        delay(500L)
      }
    }
  }

  fun stopUpdatingBattleState() {
    battleJob?.cancel()
    battleJob = null
  }

  fun joinRoom(roomId: Int) {
    dispatch(action = RoomCommonAction.EnterRoom(roomId))
  }

  fun onProfileLoaded(profile: RoomProfile) {
    dispatch(action = RoomCommonAction.LoadOnLiveSetting(profile.is_onlive))
    dispatch(action = RoomCommonAction.UpdateRoomName(profile.main_name))
    dispatch(action = RoomCommonAction.UpdateBroadcastSetting(profile.has_restart_live, profile.last_live_type))
    // If collaboration_broadcast is null, only the first three actions are dispatched.
    profile.collaboration_broadcast?.run {
      // A collaboration room ID of 0 or less counts as no collaboration, so onResume dispatches
      // EndCollaboration instead.
      if (is_collaboration_broadcast_now && collaboration_room_id > 0) {
        dispatch(action = NormalRoomCollaborationAction.LoadCollaborationRoomInfo(collaborationRoomId = collaboration_room_id, isCollaborationMuted = is_collaboration_room_muted))
      } else {
        onResume()
      }
    }
  }

  fun onRegulationLoaded(reguration: RoomRegulation) {
    // The raw regulation value is converted through ViewingRestriction.fromValue before it reaches
    // the store.
    dispatch(action = RoomCommonAction.LoadViewingRestriction(ViewingRestriction.fromValue(reguration.value)))
  }
}
