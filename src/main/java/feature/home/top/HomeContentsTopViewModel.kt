/*
 * Loads the top home-tab contents for a sub-tab and exposes them as UI state for the view.
 * fetchHomeContents refreshes the tabs and calls the home API. A Top response goes into
 * homeContents, and a Bcsvr value is published when it carries a host and a port. uiState rebuilds
 * its items through HomeItemsBuilder whenever the contents or the followed-room IDs change,
 * passing the IDs as blocked IDs. Failures reach the view as one-shot events: API and builder
 * errors as messages, uncaught launch errors as refresh requests.
 */
package feature.home.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.api.HomeApi
import app.home.HomeItemsBuilder
import app.home2.HomeContentsTopUiState
import app.livedata.EventLiveData
import app.repository.HomeTabsRepository
import app.repository.RoomSetStore
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Bcsvr
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentTop
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.pref.SettingsPref
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class HomeContentsTopViewModel(
    private val homeDataSource: HomeApi,
    private val settingsPref: SettingsPref,
    private val homeTabsRepository: HomeTabsRepository,
    blockRoomRepository: RoomSetStore,
    ioDispatcher: CoroutineDispatcher
): ViewModel() {

    /**
     * Starts empty, so uiState emits the default state until the first Top response arrives.
     */
    private val homeContents = MutableStateFlow(emptyList<HomeContentTop>())

    /**
     * ルームIDを除外したリストを保持する
     */
    val uiState: LiveData<HomeContentsTopUiState> = combine(
        homeContents,
        blockRoomRepository.followedRoomsFlow
    ) { homeContent, blockRoomIds ->
        if (homeContent.isEmpty()) {
            // Empty contents, at start or from an empty response, skip the builder entirely.
            return@combine HomeContentsTopUiState()
        }

        // The story flag is read on each combine emission, so a settings change only applies once
        // contents or room IDs next change.
        val homeItemsResult = HomeItemsBuilder.createHomeItems(
            homeTopContents = homeContent,
            isStoryEnabled = checkShouldShowStory(),
            blockedRoomIds = blockRoomIds,
            defaultDispatcher = ioDispatcher
        )

        HomeContentsTopUiState(
            loading = false,
            items = homeItemsResult.items,
            containsStory = homeItemsResult.containsStory
        )
    }.catch {
        AppLogger.logError(it)
        // This block runs only during collection, after construction, so the later-declared
        // messageRequests is already set; an empty-string message is posted.
        messageRequests.postValue("")
    }.asLiveData(viewModelScope.coroutineContext)

    private val bcsvrState = MutableStateFlow(Bcsvr())
    /**
     * Holds the default Bcsvr() until a response carries both host and port.
     */
    val bcsvrFlow: StateFlow<Bcsvr> = bcsvrState

    private val refreshRequests = EventLiveData<Unit>()
    val refreshes: LiveData<Unit> = refreshRequests

    private val messageRequests = EventLiveData<String>()
    val messages: LiveData<String> = messageRequests

    /**
     * Logs any uncaught exception in fetchHomeContents, such as one from refreshHomeTabs, and asks
     * the view to refresh.
     */
    private inner class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            refreshRequests.postValue(Unit)
        }
    }

    private val exceptionHandler = ExceptionHandler()

    /**
     * The non-short-circuit and means both calls always run; stories show only when both are true.
     */
    private fun checkShouldShowStory() =
        homeDataSource.shouldRefreshHome() and
                settingsPref.visibleStory().get()

    fun fetchHomeContents(subTabId: Int) {
        viewModelScope.launch(exceptionHandler) {
            homeTabsRepository.refreshHomeTabs()

            // A non-Top success casts to null and hits the elvis return, and an error posts its
            // message first. Either way, the current contents and server stay as they were.
            val topHomeContents =
                when (val res = homeDataSource.fetchHomeContents(subTabId)) {
                    is ApiResult.Success -> {
                        res.data as? HomeContentsResponse.Top
                    }

                    is ApiResult.Error -> {
                        messageRequests.postValue(res.message)
                        return@launch
                    }
                } ?: return@launch

            // Writing here makes uiState recombine with the latest room IDs.
            this@HomeContentsTopViewModel.homeContents.value = topHomeContents.contents

            val bcsvrHost = topHomeContents.bcsvrHost
            val bcsvrPort = topHomeContents.bcsvrPort
            // If either field is null, the previous server value is kept.
            if (bcsvrHost != null && bcsvrPort != null) {
                bcsvrState.value = Bcsvr(bcsvrHost, bcsvrPort)
            }
        }
    }
}
