/*
 * Runs the report dialog's logic: init loads the categories, the view passes in text length and
 * category choice, and submitReport sends the report through the repository. Every result goes
 * into one state flow, exposed as uiState. Failures from either coroutine reach ErrorHandler,
 * which stops loading and posts an Error effect. Because copy keeps the current effect, the view
 * calls clearEffect after handling one.
 */
package app.report

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LiveReportRepository
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory
import jp.obtarel.showroom.data.toApiError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RoomReportDialogViewModel(
  private val savedState: SavedStateHandle,
  private val repository: LiveReportRepository
) :
  ViewModel() {

  companion object

  /**
   * Last count from updateTextCount, kept outside the state so selectCategory can work out whether
   * sending is enabled.
   */
  private var textLength = 0
  private val state = MutableStateFlow(RoomReportUiState(isLoading = true))
  val uiState: StateFlow<RoomReportUiState> = state.asStateFlow()
  private val exceptionHandler = ErrorHandler()

  init {
    viewModelScope.launch(exceptionHandler) {
      val reportCategories = repository.getLiveReportCategories()
      state.update { it.copy(isLoading = false, categoryList = reportCategories) }
    }
  }

  fun selectCategory(category: LiveReportCategory) {
    // Uses the remembered length, so typing 12 characters and then picking a category enables
    // sending.
    state.update {
      it.copy(
        selectedCategory = category,
        isSendButtonEnabled = textLength >= 10
      )
    }
  }

  fun clearEffect() {
    state.update { it.copy(effect = RoomReportUiState.Effect.None) }
  }

  fun submitReport(comment: String) {
    val categoryId = state.value.selectedCategory.categoryId
    // The default id -1 means no category is picked. In that case, or with empty text, nothing is
    // sent and no effect is posted.
    if (categoryId >= 0) {
      if (comment.isEmpty()) {
        return
      }
      viewModelScope.launch(exceptionHandler) {
        state.update {
          it.copy(isLoading = true)
        }
        // Both ids come from saved-state arguments, are null when absent and are passed on
        // unchanged.
        val liveId = savedState.get<Int>("arg_live_id")
        val roomId = savedState.get<Int>("arg_room_id")
        repository.sendLiveReport(liveId, roomId, categoryId, comment)
        state.update {
          it.copy(isLoading = false, effect = RoomReportUiState.Effect.Sent)
        }
      }
    }
  }

  fun updateTextCount(textCount: Int) {
    textLength = textCount
    // Returns early while sending is already enabled and the text is still long enough. Dropping
    // from 12 to 9 characters falls through and disables the button.
    if (textCount >= 10 && state.value.isSendButtonEnabled) {
      return
    }
    // Sending needs a selected category and at least 10 characters of text.
    val validCategory = state.value.selectedCategory.categoryId >= 0
    state.update {
      it.copy(
        isSendButtonEnabled = validCategory && textCount >= 10
      )
    }
  }

  /**
   * Installed on both launches, so repository failures end here instead of being thrown.
   */
  private inner class ErrorHandler :
    AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
      AppLogger.logError(exception)
      state.update {
        it.copy(
          isLoading = false,
          effect = RoomReportUiState.Effect.Error(exception.toApiError())
        )
      }
    }
  }
}
