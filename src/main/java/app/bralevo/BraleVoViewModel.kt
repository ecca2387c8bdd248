/*
 * Loads ranking data for one event and room as soon as the view model is created, taking the ids
 * from saved navigation arguments. The repository flow is collected in viewModelScope, and each
 * emitted value replaces rankingData in rankingState and clears isLoading. Any exception raised
 * while loading goes to ErrorHandler, which logs it and puts an Error into uiState. That Error
 * stays there until resetUiState sets the state back to Idle.
 */
package app.bralevo

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BraleVoRepository2
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import jp.obtarel.showroom.data.toApiError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

/**
 * イベントランキング画面を制御するViewModel。
 *
 */
class BraleVoViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: BraleVoRepository2
) : ViewModel() {

    /**
     * The value is read from savedStateHandle on each access. Because it is first read inside the
     * launched coroutine, a missing key makes requireNotNull throw there, and the exception
     * reaches ErrorHandler instead of the constructor.
     */
    private val eventId: Int
        get() = requireNotNull(savedStateHandle.get<Int>("arg_event_id"))

    private val roomId: Int
        get() = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    /**
     * Optional argument: when the key is absent, null is passed on to the repository.
     */
    private val eventBlockDivisionId: Int?
        get() = savedStateHandle["arg_event_block_division_id"]

    private val mutableRankingState = MutableStateFlow(BraleVoUiState())
    val rankingState: StateFlow<BraleVoUiState> = mutableRankingState.asStateFlow()

    private val mutableUiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /** 画面の状態。 */
    sealed class UiState {
        /** 最初の状態 */
        object Idle : UiState()
        /** 読み込みに失敗 */
        data class Error(val apiError: ApiError) : UiState()
    }

    /**
     * This must stay above the init block, because property initializers and init run top to
     * bottom and init reads this field.
     */
    private val exceptionHandler = ErrorHandler()

    init {
        // Loading starts only once, here; a failure is reported through uiState but is never
        // retried by this class.
        viewModelScope.launch(exceptionHandler) {
            repository.getBraleVo(eventId, roomId, eventBlockDivisionId = eventBlockDivisionId)
                .collect(BraleVoCollector())
        }
    }

    /** 表示内容の更新を受け取る */
    private inner class BraleVoCollector : FlowCollector<BraleVo> {

        override suspend fun emit(value: BraleVo) {
            // The old value returned by getAndUpdate is ignored, and copy keeps every other field
            // of BraleVoUiState.
            mutableRankingState.getAndUpdate {
                it.copy(
                    rankingData = value,
                    isLoading = false
                )
            }
        }
    }

    /** 例外を処理する。 */
    private inner class ErrorHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            // Each failure overwrites the current state, so only the latest error is kept.
            mutableUiState.getAndUpdate { UiState.Error(exception.toApiError()) }
        }
    }

    /** ViewModelに保存されたエラーを削除する。 */
    fun resetUiState() {
        mutableUiState.getAndUpdate { UiState.Idle }
    }

    companion object
}
