/*
 * Holds the Compose UI state for an edit dialog and keeps it in step with TelmeRexRepository. On
 * creation it starts collecting the repository's flow and then fetches data for the room id found
 * in saved state. The update and delete actions run only for the room's owner. Every coroutine
 * here shares one exception handler, which logs the failure and writes an ErrorEffect into the
 * state. The UI reads outcomes from the effect field: Completed after a save, Idle after a delete
 * or reset, and Dismissed after clearError.
 */
package app.dialog3

import analytics.AppLogger
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TelmeRexRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class TelmeRexEditViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: TelmeRexRepository,
    private val userHelper: UserHelper
) : ViewModel() {

    private val exceptionHandler by lazy {
        CoroutineExceptionHandler { _, exception ->
            AppLogger.logError(exception)
            // The failure is turned into an API error through toApiError, and copy keeps the
            // comment and button fields unchanged.
            setState(getState().copy(
                effect = TelmeRexEditUiState.EditEffect.ErrorEffect(exception.toApiError()))
            )
        }
    }

    fun clearError(){
        setState(getState().copy(
            effect = TelmeRexEditUiState.EditEffect.Dismissed
        ))
    }

    fun updateComment(comment: String, isPinned: Boolean){
        viewModelScope.launch(exceptionHandler) {
            val editedComment = comment.trim()
            // Trimming comes first, so a comment of only spaces such as "  " becomes empty and is
            // dropped. Non-owners and blank input get no effect at all.
            if(isRoomOwner() && editedComment.isNotBlank()){
                repository.updateTelmeRex(TelmeRex(editedComment, isPinned))
                setState(getState().copy(
                    effect = TelmeRexEditUiState.EditEffect.Completed
                ))
            }
        }
    }

    fun deleteComment(){
        viewModelScope.launch(exceptionHandler) {
            if(!isRoomOwner())return@launch
            repository.deleteTelmeRex()
            setState(getState().copy(
                effect = TelmeRexEditUiState.EditEffect.Idle
            ))
        }
    }

    /**
     * Kotlin runs initializers in the order they are written, and this one comes before the init
     * block, so getState has a value by the time init uses it.
     */
    private val uiState = mutableStateOf(
        TelmeRexEditUiState()
    )

    fun resetEffect() {
        setState(getState().copy(effect = TelmeRexEditUiState.EditEffect.Idle))
    }

    fun setState(state : TelmeRexEditUiState) {
        uiState.value = state
    }

    fun getState() : TelmeRexEditUiState {
        return uiState.value
    }

    init {
        viewModelScope.launch(exceptionHandler) {
            // Mirror every emitted welcome comment into the UI state.
            launch {
                repository.telmeRexFlow.collect {
                    setState(
                        getState().copy(
                            comment = it.comment,
                            isPinned = it.isPinned,
                            isEnabledDeleteButton = it.comment.isNotEmpty())
                    )
                }
            }
            repository.fetchTelmeRex(getRoomId())
        }
    }

    fun isRoomOwner(): Boolean {
        return userHelper.isRoomOwnerOf(getRoomId())
    }

    fun getRoomId() : Int{
        // When "room_id" is missing, -1 is used, and that value is passed to the fetch and to the
        // owner check.
        return savedStateHandle.get<Int>("room_id") ?: -1
    }

    companion object
}
