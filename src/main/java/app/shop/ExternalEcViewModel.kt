/*
 * Holds fetch state for one external EC plus a per-link URL cache used by the dialog's WebView.
 * loadExternalEc runs the API call through launchWithLoading with the loading flag and a custom
 * exception handler. A success result publishes its data, an error result publishes its message to
 * the one-shot error stream, and a thrown exception is logged and published the same way.
 */
package app.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AppLogger
import app.api.ExternalEcApi
import app.livedata.EventLiveData
import app.ui.ext.launchWithLoading
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEc
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExternalEcViewModel(private val externalEcDataSource: ExternalEcApi) : ViewModel() {

    private val mutableExternalEc = MutableLiveData<ExternalEc>()

    val externalEc: LiveData<ExternalEc> = mutableExternalEc

    private val mutableLoading = MutableLiveData(false)

    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = EventLiveData<String>()

    val error: LiveData<String> = mutableError

    /**
     * Keyed by original link URL. Null values are stored as well, so getCachedUrl returns null for
     * both a cleared and a missing key and the caller falls back to the original URL.
     */
    private val urlCache = HashMap<String, String?>()

    private val exceptionHandler = ViewModelExceptionHandler(this)

    fun clearLiveData() {
        // setValue must run on the main thread.
        mutableExternalEc.setValue(null)
        mutableError.setValue(null)
    }

    fun getCachedUrl(key: String): String? {
        return urlCache[key]
    }

    fun loadExternalEc(key: String) {
        launchWithLoading(mutableLoading, exceptionHandler) {
            // A Success with null data throws at requireNotNull instead of publishing null.
            when (val result = externalEcDataSource.fetchExternalEc(key)) {
                is ApiResult.Success -> mutableExternalEc.setValue(requireNotNull(result.data))
                is ApiResult.Error -> mutableError.setValue(result.message)
            }
        }
    }

    fun cacheUrl(key: String, url: String?) {
        urlCache[key] = url
    }

    private class ViewModelExceptionHandler(private val viewModel: ExternalEcViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            // The exception message can be null, which is then what observers of error receive.
            viewModel.mutableError.setValue(exception.message)
            // Loading is also cleared, so a failure ends with loading false.
            viewModel.mutableLoading.setValue(false)
        }
    }
}
