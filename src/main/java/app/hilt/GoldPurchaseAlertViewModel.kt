package app.hilt

import androidx.lifecycle.i1_2
import app.repository.MonthlyBillingAlertRepository
import app.util3.UserHelper
import g50.h_2
import g50.m0_2
import g50.o0_2
import g50.y_2

class GoldPurchaseAlertViewModel(
    private val repository: MonthlyBillingAlertRepository,
    private val userHelper: UserHelper
) : i1_2() {

    private val _uiState: y_2<GoldPurchaseAlertUiState> = o0_2.a(GoldPurchaseAlertUiState())
    val uiState: m0_2<GoldPurchaseAlertUiState> = h_2.b(_uiState)

    fun setHideThisMonthChecked(isChecked: Boolean) {
        // copy keeps the other fields and replaces the whole state object.
        _uiState.value = _uiState.value.copy(isHideThisMonthChecked = isChecked)
    }

    /**
     * Writes to the repository only when the box is checked. An unchecked state records nothing.
     */
    fun saveAlertShown() {
        val currentState = _uiState.value

        if (currentState.isHideThisMonthChecked) {
            val safeUserId = userHelper.loginUserId

            repository.hideAlertForMonth(safeUserId)
        }
    }
}
