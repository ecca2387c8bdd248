/*
 * UI state holding whether the hide-this-month option is ticked, unticked by default.
 */
package app.hilt

data class GoldPurchaseAlertUiState(
    val isHideThisMonthChecked: Boolean = false
)
