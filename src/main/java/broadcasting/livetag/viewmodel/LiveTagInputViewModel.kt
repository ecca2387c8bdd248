/*
 * Holds the tag-entry screen's state: the typed text, plus a UI state with suggested live tags and
 * a one-shot effect. Suggestions load at creation and reload after typing pauses. Additions are
 * validated, saved, and clear the text. Failures in these coroutines are logged and shown as an
 * Error effect until clearError resets it.
 */
package broadcasting.livetag.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.livetag.LiveTagValidationResult
import app.livetag.ValidateLiveTagUseCase
import app.repository.LiveTagRepository
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import livetag.compose.input.LiveTagInputUiState
import livetag.compose.input.LiveTagInputUiState.LiveTagInputEffect

public class LiveTagInputViewModel(
    private val repository: LiveTagRepository,
    private val validateUseCase: ValidateLiveTagUseCase,
) : ViewModel() {
    var state: LiveTagInputUiState by mutableStateOf(LiveTagInputUiState())
        private set
    var text by mutableStateOf("")
        private set
    private var textChangeJob: Job? = null
    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        AppLogger.logError(t)
        state = state.copy(
            effect = LiveTagInputEffect.Error(t.toApiError())
        )
    }
    private val mutex = Mutex()

    init {
        viewModelScope.launch(exceptionHandler) {
            state = state.copy(liveTags = repository.searchLiveTag())
        }
    }

    public fun addLiveTag(word: String) {
        if (word.isBlank()) return
        // Ignore additions while a previous one is still in progress
        if (mutex.isLocked) return
        viewModelScope.launch(exceptionHandler) {
            // withLock still serializes any call that passed the isLocked check before the lock
            // was taken.
            mutex.withLock {
                // null means validation passed. TooManyLiveTags completes without saving, so the
                // input still clears. ServerCheckError leaves the text in place.
                when (val status = validateUseCase(word)) {
                    null -> {
                        repository.addSelectedTag(word)
                        additionComplete()
                    }
                    is LiveTagValidationResult.TooManyLiveTags -> {
                        additionComplete()
                    }
                    is LiveTagValidationResult.ServerCheckError -> {
                        state = state.copy(effect = LiveTagInputEffect.CheckError(status))
                    }
                }
            }
        }
    }

    private suspend fun additionComplete() {
        // Cleared first, so the reload below searches with the empty text.
        text = ""
        state = state.copy(
            liveTags = repository.searchLiveTag(text),
            effect = LiveTagInputEffect.Completed
        )
    }

    public fun clearError() {
        state = state.copy(effect = LiveTagInputEffect.None)
    }

    public fun onTextChange(text: String) {
        // Stored trimmed, so "  ab " becomes "ab" in the field.
        this.text = text.trim()
        // Cancelling the pending job debounces typing: keystrokes at 0, 200 and 400 ms give one
        // search at 900 ms.
        textChangeJob?.cancel()
        textChangeJob = viewModelScope.launch(exceptionHandler) {
            @Suppress("MagicNumber")
            delay(500L)
            // Reads the current field, not the parameter, so the latest trimmed text is searched.
            state = state.copy(liveTags = repository.searchLiveTag(this@LiveTagInputViewModel.text))
        }
    }
}
