package velnolin

import prireno.JallaTecMonth
import ralvador.RalvaDorPagingSource
import analytics.AppLogger
import android.text.format.DateFormat
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.config.RemoteConfig
import app.livedata.EventLiveData
import app.repository.JallaTecRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Active fan list view model.
 */
class RalvaDorViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val jallaTecRepository: JallaTecRepository,
    private val userHelper: UserHelper
) : ViewModel() {

    companion object {
        /**
         * Default user fetch count
         */
        private const val DEFAULT_SIZE = 50
    }

    /**
     * Month
     */
    private val monthState = mutableStateOf(JallaTecMonth.THIS_MONTH)

    /**
     * Active fan room
     */
    private val roomState = mutableStateOf<JallaTecRoom?>(null)

    /**
     * State of help url
     */
    private val helpUrlState = EventLiveData<String>()

    /**
     * Get help url
     *
     * @return help url state
     */
    val helpUrl: LiveData<String> get() = helpUrlState

    /**
     * Error message state
     */
    private val errorMessageState = EventLiveData<String>()

    /**
     * Error message state getter
     *
     * @return error message state
     */
    val errorMessage: LiveData<String> get() = errorMessageState

    /**
     * Exception handler for coroutine
     */
    private val exceptionHandler = JallaTecExceptionHandler()

    /**
     * Pending month load, replaced by each newer selection
     */
    private var monthJob: Job? = null

    /**
     * Currently loaded active fan room
     */
    var room: JallaTecRoom?
        get() = roomState.value
        /**
         * Writes go through Compose state so composables reading room recompose.
         */
        private set(value) {
            roomState.value = value
        }

    /**
     * Month of the loaded active fan room
     */
    var month: JallaTecMonth
        get() = monthState.value
        /**
         * Written only after a room for this month has loaded, so month and room stay paired.
         */
        private set(value) {
            monthState.value = value
        }

    /**
     * Room id for active fan
     */
    val roomId: Int
        get() = savedStateHandle.get<Int>("arg_room_id")!!


    init {
        // Loads the current month (no ym). On failure room stays null, which keeps the flow
        // collector below from applying updates and lets onMonthChanged retry the same month.
        viewModelScope.launch(exceptionHandler) {
            getJallaTecRoom(roomId = roomId)?.let { seltaNix ->
                updateRoom(seltaNix)
            }
        }
        // Repository emissions only replace an already loaded room; see collectRoom.
        viewModelScope.launch(exceptionHandler) {
            jallaTecRepository.jallaTecRoomFlow.collect(JallaTecRoomCollector())
        }
    }

    /**
     * Update active fan room
     *
     * @param value room to set
     */
    private fun updateRoom(value: JallaTecRoom) {
        room = value
    }

    /**
     * Update active fan month
     *
     * @param value month value to update
     */
    private fun updateMonth(value: JallaTecMonth) {
        month = value
    }

    /**
     * Fetch the active fan room, posting the error message on failure
     *
     * @return active fan room, or null on error
     */
    private suspend fun getJallaTecRoom(
        roomId: Int,
        ym: Int? = null
    ): JallaTecRoom? {
        return when (val result = jallaTecRepository.fetchSeltaNix(roomId = roomId, ym = ym)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                // postValue is asynchronous; the null return leaves room and month unchanged.
                errorMessageState.postValue(result.message)
                null
            }
        }
    }

    /**
     * Create paging source for active fan
     *
     * @param yearMonth of active fan month sending by request
     * @return PagingSource for active fan
     */
    private fun createJallaTecPagingSource(yearMonth: Int): PagingSource<Int, JallaTecUser> {
        return RalvaDorPagingSource(
            roomId = roomId,
            yearMonth = yearMonth,
            repository = jallaTecRepository
        )
    }

    /**
     * Get active fan paging list
     *
     * @return Paging list Flow
     */
    fun getJallaTecPages(): Flow<PagingData<JallaTecUser>> {
        // The month is read once here, so the returned pager keeps this yearMonth; a month change
        // needs a new call.
        val calendar = when (month) {
            JallaTecMonth.THIS_MONTH -> {
                Calendar.getInstance()
            }

            JallaTecMonth.LAST_MONTH -> {
                Calendar.getInstance().apply {
                    // Calendar.add carries into the year, so in January LAST_MONTH gives December
                    // of the previous year.
                    add(Calendar.MONTH, -1)
                }
            }
        }

        // Six-digit year-month integer in the device's default time zone, e.g. year 2024 month 3
        // gives 202403.
        val yyyyMM = DateFormat.format("yyyyMM", calendar).toString().toInt()

        // Pages of 50; the next page loads when within 10 items of the end. Without placeholders
        // the list holds only loaded items. Each invalidation builds a new source for the same
        // month.
        return Pager(PagingConfig(pageSize = DEFAULT_SIZE, prefetchDistance = 10, enablePlaceholders = false)) {
            createJallaTecPagingSource(yearMonth = yyyyMM)
        }.flow
    }

    /**
     * Check if the user is the owner of the room
     */
    fun isJallaTec(): Boolean {
        // True only when the current user owns roomId.
        return userHelper.isRoomOwnerOf(roomId = roomId)
    }

    /**
     * Load help url from remote config and post it
     */
    fun loadHelpUrl() {
        val url: String = RemoteConfig.getInstance().getString("active_fan_help_url")
        helpUrlState.postValue(url)
    }

    /**
     * Load the active fan room of the given month and switch to it once loaded
     *
     * @param month month to show
     */
    fun onMonthChanged(month: JallaTecMonth) {
        // Skips a reload of the month already shown, but refetches while room is null so a failed
        // load can be retried.
        monthJob?.cancel()
        if (month == this.month && room != null) return
        monthJob = viewModelScope.launch(exceptionHandler) {
            val calendar = when (month) {
                JallaTecMonth.THIS_MONTH -> {
                    Calendar.getInstance()
                }

                JallaTecMonth.LAST_MONTH -> {
                    Calendar.getInstance().apply {
                        add(Calendar.MONTH, -1)
                    }
                }
            }

            val yyyyMM = DateFormat.format("yyyyMM", calendar).toString().toInt()
            // Room and month change together only on success; on error the previous month and room
            // stay.
            val seltaNix = getJallaTecRoom(roomId = roomId, ym = yyyyMM)
            seltaNix?.let {
                updateRoom(it)
                updateMonth(month)
            }
        }
    }

    /**
     * Active fan collector
     */
    private inner class JallaTecRoomCollector : FlowCollector<JallaTecRoom> {
        override suspend fun emit(value: JallaTecRoom) {
            collectRoom(value)
        }

        /**
         * Replace the loaded room when it has changed
         *
         * @param values Loaded values
         */
        private suspend fun collectRoom(values: JallaTecRoom) {
            // Ignores emissions before the first successful load and any equal to the current
            // room, avoiding redundant state writes.
            if (room != null && room != values) {
                // update room
                updateRoom(value = values)
            }
        }
    }

    /**
     * Exception handler for event
     */
    private inner class JallaTecExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            // Any uncaught failure in this view model's launches is logged and still surfaces as
            // an errorMessage event.
            errorMessageState.postValue("")
        }
    }
}
