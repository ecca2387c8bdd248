/*
 * Builds the current-event screen state by combining event, room profile and a repository flow,
 * and starts a repository fetch for the same room when created. Both paths read the room id from
 * the saved-state argument each time they use it. Any failure in the fetch coroutine goes to a
 * handler that only logs it.
 */
package currentevent

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TelmeRexRepository
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CurrentEventViewModel(
    liveDataStore: LiveDataStore,
    private val savedStateHandle: SavedStateHandle,
    private val userHelper: UserHelper,
    private val telmeRexRepository: TelmeRexRepository,
) : ViewModel() {

    private val exceptionHandler = CurrentEventExceptionHandler()

    /**
     * combine waits until every source has emitted once, so stateIn gives the repository flow an
     * initial null and a state can appear before any fetch completes. The owner flag and room id
     * are read again on each emission.
     */
    val uiState: StateFlow<CurrentEventUiState> = combine(
        liveDataStore.eventAndSupportFlow,
        liveDataStore.profileFlow,
        telmeRexRepository.telmeRexFlow.stateIn(
            viewModelScope, whileSubscribed(), null
        )
    ) { eventAndSupport, profile, telmeRex ->
        CurrentEventUiState(
            event = eventAndSupport?.event?.asExpectedEvent(),
            telmeRex = telmeRex,
            roomThumbnail = profile?.image ?: "",
            // A blank square thumbnail counts as missing.
            roomThumbnailSquare = profile?.image_square?.takeIf { it.isNotBlank() },
            isOwner = isRoomOwner(),
            roomId = roomId
        )
    }.stateIn(viewModelScope, whileSubscribed(), CurrentEventUiState())

    init {
        // With this handler, a failed fetch or a missing room id argument is logged rather than
        // escaping as an uncaught exception.
        viewModelScope.launch(exceptionHandler) {
            telmeRexRepository.fetchTelmeRex(roomId)
        }
    }

    /**
     * There is no backing field, so each read queries saved state. That is why the init block
     * above can use it, and a missing argument throws IllegalArgumentException.
     */
    val roomId: Int
        get() = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    fun isRoomOwner() = userHelper.isRoomOwnerOf(roomId)

    private class CurrentEventExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }

    companion object
}
