package logging

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TimeLimitedPackRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This ViewModel class manages [TimeLimitedPackUiState], which stores the display state
 * of the time-limited pack (TLP).
 * It observes the latest TLP Appearance and Purchase status from [TimeLimitedPackRepository].
 */
class TimeLimitedPackViewModel(
  private val repository: TimeLimitedPackRepository,
  private val userHelper: UserHelper,
) : ViewModel() {

  var uiState: MutableStateFlow<TimeLimitedPackUiState> = MutableStateFlow(
    TimeLimitedPackUiState()
  )
    private set

  private val coroutineExceptionHandler: CoroutineExceptionHandler = TimeLimitedPackExceptionHandler()

  init {
    // Each stream is collected in its own coroutine. Using update keeps concurrent writes from the
    // collectors from overwriting one another.
    viewModelScope.launch(coroutineExceptionHandler) {
      repository.getPurchaseStatusStream().collect { status ->
        uiState.update { currentState ->
          currentState.copy(
            purchaseStatus = status,
            // A new purchase status resets the appearance status to its default.
            appearanceStatus = TimeLimitedPackAppearanceStatus()
          )
        }
      }
    }

    viewModelScope.launch(coroutineExceptionHandler) {
      repository.getAppearanceStatusStream().collect { status ->
        uiState.update { currentState ->
          currentState.copy(
            appearanceStatus = status
          )
        }
      }
    }

    viewModelScope.launch(coroutineExceptionHandler) {
      userHelper.loginEvents.collect {
        // Each login event is checked against the session. Without one, the whole state resets,
        // including hasDisplayedDialog.
        if (userHelper.hasLoginSession()) {
          fetchTimeLimitedPackStatus()
        } else {
          uiState.update {
            TimeLimitedPackUiState()
          }
        }
      }
    }
  }

  /**
   * Refreshes the time-limited pack appearance and purchase status in parallel.
   */
  fun fetchTimeLimitedPackStatus() {
    viewModelScope.launch (coroutineExceptionHandler) {
      // If either refresh throws, the other is cancelled and the failure reaches the handler
      // through the outer launch.
      coroutineScope {
        launch { repository.refreshAppearance() }
        launch { repository.refreshPurchase() }
      }
    }
  }

  /**
   * Marks in the UI state that a dialog has been displayed.
   */
  fun showLoading() {
    // The flag stays set until a logout resets the state.
    uiState.update { currentState ->
      currentState.copy(hasDisplayedDialog = true)
    }
  }


  /**
   * Updates the time-limited pack purchase status through the repository.
   */
  fun updateTimeLimitedPackPurchaseStatus(status: TimeLimitedPackPurchaseStatus) {
    viewModelScope.launch(coroutineExceptionHandler) {
      repository.updatePurchaseStatus(status)
    }
  }

  companion object {
    /**
     * Installed on each root launch, so an uncaught exception from a stream or refresh is logged
     * here. Because viewModelScope uses a SupervisorJob, one failed coroutine does not cancel the
     * others.
     */
    private class TimeLimitedPackExceptionHandler: AbstractCoroutineContextElement(
      CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(exception)
      }
    }
  }
}
