/*
 * The screen's three states: Loading, Success carrying a navigator list that may be empty, and
 * Error with no payload.
 */
package lordalio

import jp.obtarel.showroom.data.source.remote.net.value.NavigatorItem

sealed class LordaLioUiState {
    data object Loading : LordaLioUiState()
    data class Success(val navigators: List<NavigatorItem>) : LordaLioUiState()
    data object Error : LordaLioUiState()
}
