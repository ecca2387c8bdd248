/*
 * Runs a suspend block in viewModelScope while a loading flag is true, and passes failures to the
 * given handler.
 */
package app.ui.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

inline fun ViewModel.launchWithLoading(
    loadingLiveData: MutableLiveData<Boolean>,
    exceptionHandler: CoroutineExceptionHandler,
    crossinline block: suspend () -> Unit
) {
    viewModelScope.launch(exceptionHandler) {
        loadingLiveData.postValue(true)
        try {
            block()
        } finally {
            // In finally, so the flag also resets on an exception or cancellation; posted values
            // can merge, so observers may see only false.
            loadingLiveData.postValue(false)
        }
    }
}
