/*
 * Hilt-injected view model that exposes a navigator item repository and holds a Compose-observable
 * marker state, starting at DefaultMarkerBase.Default, which screens read and replace.
 */
package app.navigation3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.repository.NavigatorItemRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ui.base.DefaultMarkerBase

@HiltViewModel
internal class NavigatorViewModel @Inject constructor(
    val navigatorRepository: NavigatorItemRepository,
) : ViewModel() {
    val uiState: MutableState<DefaultMarkerBase> = mutableStateOf(DefaultMarkerBase.Default)
}
