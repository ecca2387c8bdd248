/*
 * Holds the room screen state and a stream of one-off effects, both fed by events from the use
 * case. Construction launches collection in the given scope. Each event is sorted by type: one
 * kind goes to the onEvent hook, one is folded into state by the reducer, and one is emitted as an
 * effect. dispatch sends an action to the use case together with the current common state, and any
 * resulting events come back through the same collector.
 */
package feature.room.store

import app.battle.RoomScreenState
import app.collaboration.action.RoomAction
import app.collaboration.intent.RoomActionBase
import app.collaboration.intent.RoomEffect
import app.collaboration.intent.RoomEffectBase
import app.collaboration.intent.RoomEvent
import app.util3.UserHelper
import collaboration.reducer.CollaborationStateReducer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import room.broadcast.RoomUseCase

class RoomStore(
  private val reducer: CollaborationStateReducer,
  private val useCase: RoomUseCase,
  private val userHelper: UserHelper,
  coroutineScope: CoroutineScope
) {
  private val mutableState = MutableStateFlow<RoomScreenState>(RoomScreenState.DEFAULT)
  val state: StateFlow<RoomScreenState> = mutableState
  /**
   * With no replay, an effect emitted while nobody collects is lost. The extra buffer lets up to
   * 64 effects queue for slow collectors before emit suspends.
   */
  private val effects = MutableSharedFlow<RoomEffect>(extraBufferCapacity = 64)
  val effectFlow = effects.asSharedFlow()

  init {
    coroutineScope.launch {
      useCase.observeEvents().collect(ActionCollector())
    }
  }

  private inner class ActionCollector : FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {
      handleResult(result = value)
    }

    // Routes each message to the event hook, the reducer or the effect stream.
    private suspend fun handleResult(result: RoomEvent) {
      // when takes the first matching branch, so an event matching several of these types is
      // handled only by the earliest one.
      when (result) {
        is RoomEffectBase -> onEvent(event = result)
        is RoomActionBase -> mutableState.update {
          // update may call reduce more than once if the state changes concurrently, so the
          // reducer must not have side effects.
          reducer.reduce(state = it, event = result) }
        is RoomEffect -> effects.emit(result)
      }
    }
  }

  fun onEvent(event: RoomEffectBase) = Unit

  suspend fun dispatch(action: RoomAction) {
    // The common part is read at call time, so actions dispatched together may each see a
    // different snapshot.
    useCase.dispatch(action = action, base = mutableState.value.common, userHelper = userHelper)
  }
}
