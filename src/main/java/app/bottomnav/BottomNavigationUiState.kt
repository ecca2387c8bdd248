/*
 * Pairs the currently selected bottom tab with the navigation type being shown.
 */
package app.bottomnav

import app.bottomnavigation.BottomNavigationButton

data class BottomNavigationUiState(
    val selectedButton: BottomNavigationButton,
    val bottomNavigationType: BottomNavigationType
)
