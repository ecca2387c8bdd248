/*
 * Holds the navigator fetch state for the screen. It starts in Loading, fetches once on creation,
 * and publishes Success or Error through a read-only StateFlow.
 */
package lordalio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.repository.NavigatorItemRepository

class LordaLioViewModel(
    private val navigatorRepository: NavigatorItemRepository
) : ViewModel() {
    private val mutableState = MutableStateFlow<LordaLioUiState>(LordaLioUiState.Loading)
    val uiState = mutableState.asStateFlow()

    init {
        fetchNavigatorList()
    }

    fun fetchNavigatorList() {
        // Resetting to Loading first makes a retry from Error show the loading view again.
        mutableState.value = LordaLioUiState.Loading
        viewModelScope.launch {
            try {
                val res = navigatorRepository.loadNavigatorItems()
                // A null result becomes an empty list, which the screen shows as the alert dialog.
                mutableState.value = LordaLioUiState.Success(res.orEmpty())
            } catch (error: ApiError) {
                mutableState.value = LordaLioUiState.Error
            }
        }
    }

    fun retry() {
        fetchNavigatorList()
    }
}
