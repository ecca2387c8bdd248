/*
 * Represents the bottom navigation as either still loading or loaded with its UI state.
 */
package app.showroom.ui

import app.bottomnav.BottomNavigationUiState

sealed class BottomNavigationState {
    data object Loading : BottomNavigationState()
    data class Loaded(val bottomNavigationUiState: BottomNavigationUiState) : BottomNavigationState()
}
