package jp.obtarel.showroom.feature.home

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.HomeApi
import app.home.EventResultUseCase
import app.home.NoticePopupUseCase
import app.home.RankResultUseCase
import app.home.dialog.DialogQueue
import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import app.livedata.EventLiveData
import app.repository.HomeTabsRepository
import app.repository.PreviewRoomStore
import app.repository.RoomSetStore
import app.room.RefreshSignal
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentType
import jp.obtarel.showroom.data.source.remote.net.value.HomeTab
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.pref.SettingsPref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * View model of the home screen: home tabs, room preview and home dialogs
 */
class HomeViewModel(
    private val homeDataSource: HomeApi,
    private val eventResultUseCase: EventResultUseCase,
    private val rankResultUseCase: RankResultUseCase,
    private val noticePopupUseCase: NoticePopupUseCase,
    val homeDialogQueue: DialogQueue,
    private val settingsPref: SettingsPref,
    private val networkRetryEvent: RefreshSignal,
    private val homeTabsRepository: HomeTabsRepository,
    private val previewSessionRepository: PreviewRoomStore,
    blockRoomRepository: RoomSetStore
) : ViewModel() {
    // The last selected genre id
    var selectedGenreId: Int? = null
        /**
         * Changed only through selectGenre.
         */
        private set

    // Loading state of the home screen
    private val uiStateMutable = MutableLiveData<HomeUiState>()
    val uiState: LiveData<HomeUiState> = uiStateMutable

    // The tabs shown on the home screen, taken from the home tabs repository
    val tabs = uiState.asFlow()
        .filter {
            // Only a loading state triggers a reload of the tabs
            it is HomeUiState.Loading
        }.flatMapLatest {
            // Follow the repository's tabs after each loading state
            homeTabsRepository.getHomeTabsStream()
        }
        .map { list ->
            // Only TOP and GENRE tabs are shown
            list.filter { it.type == HomeContentType.TOP || it.type == HomeContentType.GENRE }
        }
        .retryWhen { cause, _ ->
            // Log the error, signal a refresh and keep the flow alive
            AppLogger.logError(cause)
            refreshSignalMutable.postValue(Unit)
            // Returning true retries with no limit: each failure re-collects from uiState, and if
            // a Loading state is still the latest value it runs the repository's tabs again.
            true
        }
        .asLiveData(viewModelScope.coroutineContext)

    // The current text in the search field
    private val searchQueryMutable = EventLiveData<String>()
    val searchQuery: LiveData<String> = searchQueryMutable

    /**
     * Declared after tabs, which reads it only inside retryWhen; that runs once tabs is observed,
     * after the constructor has finished.
     */
    private val refreshSignalMutable = EventLiveData<Unit>()
    val refreshSignal: LiveData<Unit> = refreshSignalMutable

    /**
     * Combines the preview room with the ids of the blocked rooms into a [HomeState]
     */
    val previewRoomState = previewSessionRepository.room.combine(blockRoomRepository.followedRoomsFlow) { onLiveRoom, blockRoomIds ->
        // No preview room is set
        if (onLiveRoom == null) {
            HomeState.Initial
        } else {
            // The preview room, flagged if it is blocked
            HomeState.InPreview(onLiveRoom, blockRoomIds.contains(onLiveRoom.roomId))
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeState.Initial)

    /**
     * Fires after the dialog data has been fetched
     */
    private val homeReloadMutable = MutableLiveData<Unit>()
    val homeReload: LiveData<Unit> = homeReloadMutable

    private val tabsErrorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
    }

    private val loadingErrorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        // On a failed load the state would otherwise stay Loading, because LoadingFinished is
        // posted only when the block returns normally.
        refreshSignalMutable.postValue(Unit)
        // NotPreviewing is not a Loading state, so the tabs filter drops it and no reload is
        // triggered.
        uiStateMutable.postValue(HomeUiState.NotPreviewing)
    }

    init {
        viewModelScope.launch {
            // Collects for the lifetime of viewModelScope.
            networkRetryEvent.signal.collect {
                // Reload the tabs without a loading indicator on every network retry
                loadHomeTabs(showIndicator = false)
            }
        }
    }

    /**
     * True if the home data source and the story setting both allow the story feed
     */
    fun isStoryVisible(): Boolean {
        // The non-short-circuit and reads the story setting even when the data source returns
        // false.
        return homeDataSource.shouldRefreshHome() and settingsPref.visibleStory().get()
    }

    /**
     * Tells the [homeTabsRepository] to reload the home tabs.
     *
     * @param showIndicator whether the loading state asks for a loading indicator
     */
    fun loadHomeTabs(showIndicator: Boolean) {
        launchWithLoading(showIndicator) {
            homeTabsRepository.refreshHomeTabs()
        }
    }

    /**
     * Runs [block] with the ui state set to loading before and to loading finished after it.
     */
    fun launchWithLoading(showIndicator: Boolean, block: suspend () -> Unit) {
        viewModelScope.launch(loadingErrorHandler) {
            // Every Loading value passes the tabs filter and restarts flatMapLatest, so each call
            // re-follows the repository's tabs.
            uiStateMutable.postValue(HomeUiState.Loading(showIndicator))
            block.invoke()
            uiStateMutable.postValue(HomeUiState.LoadingFinished)
        }
    }

    fun selectGenre(genreId: Int) {
        selectedGenreId = genreId
    }

    /**
     * Starts the preview of the given room.
     */
    fun startPreview(onLiveRoom: OnLiveRoom) {
        previewSessionRepository.setRoom(onLiveRoom)
    }

    /**
     * Stops the running preview.
     */
    fun stopPreview() {
        previewSessionRepository.stop()
    }

    /**
     * Loading states of the home screen
     */
    sealed class HomeUiState {
        /**
         * @param showIndicator true if the loading indicator should be shown to the user
         */
        data class Loading(val showIndicator: Boolean) : HomeUiState()
        object LoadingFinished : HomeUiState()
        object NotPreviewing : HomeUiState()
    }

    fun fetchDialogData() {
        // Any failing fetch cancels the whole batch: the queue keeps its old dialogs and
        // homeReload does not fire.
        viewModelScope.launch(tabsErrorHandler) {
            val list = ArrayList<HomeDialogData>()

            // Notice dialogs
            list.addAll(noticePopupUseCase.fetchNoticePopup())

            // Event result dialog
            eventResultUseCase.fetchEventResultIfNeeded()?.let {
                list.add(it)
            }

            // Rank result dialog
            rankResultUseCase.fetchRankResultIfMonthChanged()?.let {
                list.add(it)
            }

            // toList gives the queue its own list, separate from the local one.
            homeDialogQueue.setAll(list.toList())
            // The value is set directly because viewModelScope resumes on the main thread.
            homeReloadMutable.value = Unit
        }
    }
}
