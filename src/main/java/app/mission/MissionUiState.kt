/*
 * Screen state: the tabs plus the refreshing, loading and login flags.
 */
package app.mission

data class MissionUiState(
    val tabs: List<MissionTabItem> = listOf(),
    val isRefreshing: Boolean = false,
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false
)
