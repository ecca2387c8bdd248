/*
 * Backs the recommend-event popup. It reads the RecommendEvent and room id from the
 * SavedStateHandle and converts them once into a RecommendEventState, exposed read-only as state.
 * It logs a modal view when created. unsuppressRecommendEvent only logs the detail tap.
 * suppressRecommendEvent sends a non-participation request on the injected applicationScope
 * instead of viewModelScope, and failures are logged through ExceptionLogger or AppLogger.
 */
package event.recommend

import analytics.AppLogger
import analytics.EventRecommendPopupLog
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.api.EventApi
import app.util3.DateTimeUtils
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A viewmodel for recommend-event popup for room.
 */
class RecommendEventViewModel(
    savedStateHandle: SavedStateHandle,
    private val dataSource: EventApi,
    private val applicationScope: CoroutineScope,
) : ViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException during construction when this argument is
     * missing, so the view model cannot exist without an event.
     */
    private val recommendEvent: RecommendEvent =
        requireNotNull(savedStateHandle.get<RecommendEvent>("arg_recommend_event"))
    /**
     * Defaults to 0 when the argument is absent, and a room id of 0 later stops
     * suppressRecommendEvent from sending anything.
     */
    private val roomId: Int = savedStateHandle["arg_room_id"] ?: 0

    private val mutableState = MutableStateFlow(
        RecommendEventState(
            eventImage = recommendEvent.imageUrl,
            eventName = recommendEvent.eventName,
            eventPeriod = formatPeriod(recommendEvent.eventStartedAt, recommendEvent.eventEndedAt),
            abstraction = recommendEvent.eventDescription,
            descriptionImage = recommendEvent.descriptionImageUrl,
            eventUrl = recommendEvent.eventUrl,
        )
    )
    /**
     * Returns "" when either timestamp is zero or negative; for example, (0, 100) gives "".
     * Otherwise each second value is converted to millis, formatted with the year, and the two are
     * joined by an en dash.
     */
    fun formatPeriod(startAtSec: Long, endAtSec: Long): String {
        return if (startAtSec <= 0 || endAtSec <= 0) {
            ""
        } else {
            "${
                DateTimeUtils.formatDateAndTimeWithYear(DateTimeUtils.secondsToMillis(startAtSec))
            } – ${
                DateTimeUtils.formatDateAndTimeWithYear(DateTimeUtils.secondsToMillis(endAtSec))
            }"
        }
    }

    val state: StateFlow<RecommendEventState>

    private val exceptionHandler: CoroutineExceptionHandler

    /**
     * Runs after the property initializers above, so recommendEvent and roomId are already set
     * when the view log is sent.
     */
    init {
        state = mutableState.asStateFlow()

        exceptionHandler = ExceptionLogger()

        EventRecommendPopupLog.logEventModalView(roomId, recommendEvent.eventId)
    }

    fun unsuppressRecommendEvent() {
        EventRecommendPopupLog.logEventDetailClick(roomId, recommendEvent.eventId)
    }

    fun suppressRecommendEvent() {
        // A room id of 0 means none was passed, so no request is made.
        if (roomId == 0) {
            return
        }
        // The handler receives only uncaught throwables from the request. Failures the API returns
        // as ApiResult.Error are handled in the when below.
        applicationScope.launch(exceptionHandler) {
            when (val result = dataSource.setEventParticipation(
                roomId = roomId,
                eventId = recommendEvent.eventId,
                isParticipate = false,
            )) {
                is ApiResult.Success -> {
                    // do nothing
                }

                is ApiResult.Error -> {
                    // An API error is only logged; the popup state and UI are left unchanged.
                    AppLogger.logFormatted("failed to suppress recommend event: %s", result.message)
                }
            }
        }
    }

    companion object {

    }

}
