/*
 * Keeps the hide-this-month checkbox in a StateFlow that the UI can observe, and on save asks the
 * repository to hide the alert for the month for the logged-in user. setHideThisMonthChecked must
 * be called before saveAlertShown for the choice to take effect. With the box unticked, saving
 * does nothing at all.
 */
package app.hilt

import androidx.lifecycle.ViewModel
import app.repository.MonthlyBillingAlertRepository
import app.util3.UserHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class GoldPurchaseAlertViewModel(
    private val repository: MonthlyBillingAlertRepository,
    private val userHelper: UserHelper
) : ViewModel() {

    private val _uiState: MutableStateFlow<GoldPurchaseAlertUiState> = MutableStateFlow(GoldPurchaseAlertUiState())
    val uiState: StateFlow<GoldPurchaseAlertUiState> = _uiState.asStateFlow()

    fun setHideThisMonthChecked(isChecked: Boolean) {
        _uiState.value = _uiState.value.copy(isHideThisMonthChecked = isChecked)
    }

    fun saveAlertShown() {
        val currentState = _uiState.value

        if (currentState.isHideThisMonthChecked) {
            val safeUserId = userHelper.loginUserId

            repository.hideAlertForMonth(safeUserId)
        }
    }
}
