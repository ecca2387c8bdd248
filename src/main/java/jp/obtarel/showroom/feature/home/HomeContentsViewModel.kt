/*
 * Loads one page of home contents from HomeDataSource on viewModelScope and turns the outcome into
 * three streams: a built HomeContents.State, an error message string, and a bare error signal. A
 * success result is cast to HomeContentsResponse and combined with the story-visibility flag, and
 * a ResultError gives its message. Anything thrown inside the coroutine goes to
 * CoroutineErrorHandler instead. The mutable holders stay private, and callers observe them
 * through the read-only getters.
 */
package jp.obtarel.showroom.feature.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.main.core.common.log.Logger
import app.main.core.data.ResultWrapper
import app.main.core.data.source.HomeDataSource
import app.main.core.feature.home.HomeContents
import androidx.lifecycle.MutableLiveData
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.pref.SettingsPref
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HomeContentsViewModel(
    private val homeDataSource: HomeDataSource,
    private val settingsPref: SettingsPref
) : ViewModel() {
    private val contentsState = MutableLiveData<HomeContents.State>()
    private val contentsStateLiveData: LiveData<HomeContents.State> = contentsState

    private val errorSignal = EventLiveData<Unit>()
    private val errorSignalLiveData: LiveData<Unit> = errorSignal

    private val errorMessage = EventLiveData<String>()
    private val errorMessageLiveData: LiveData<String> = errorMessage

    /**
     * One handler instance is shared by every fetch launched from this model.
     */
    private val exceptionHandler = CoroutineErrorHandler(this)

    fun fetchHomeContents(page: Int) {
        // Running in viewModelScope ties each request to this model, so it is cancelled when the
        // model is cleared.
        viewModelScope.launch(exceptionHandler) {
            val response = homeDataSource.fetchHomeContents(page)
            when (response) {
                is ResultWrapper.ResultSuccess -> {
                    val contentsState =
                        HomeContents.State.create((response.get() as HomeContentsResponse).contents, isStoryVisible())
                    this@HomeContentsViewModel.contentsState.m(contentsState)
                }
                is ResultWrapper.ResultError -> {
                    errorMessage.m(response.message())
                }
            }
        }
    }

    fun contents(): LiveData<HomeContents.State> = contentsStateLiveData

    fun errorSignals(): LiveData<Unit> = errorSignalLiveData

    fun errorMessages(): LiveData<String> = errorMessageLiveData

    private class CoroutineErrorHandler(private val model: HomeContentsViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception)
            model.errorSignal.m(Unit)
        }
    }

    private fun isStoryVisible(): Boolean {
        // Both values must be true. The non-short-circuiting and reads the preference even when
        // the story is unavailable.
        return homeDataSource.isStoryAvailable() and settingsPref.visibleStory().get()
    }
}
