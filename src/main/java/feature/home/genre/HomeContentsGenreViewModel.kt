/*
 * Feeds one genre tab of the home screen with a paged list of live rooms and a combined state of
 * banner, story and upcoming lives, dropping ids from blockRoomRepository.followedRoomsFlow from
 * each list. Story and upcoming data arrive through two collectors started in init and held in
 * state flows, which contents merges with the banner stream and those ids. The paging source
 * reports back through a listener whether upcoming lives exist and the latest Bcsvr, and
 * refreshUpcoming acts only after that report. Failures from streams, refreshes and follow toggles
 * become UiState values through two exception handlers, and resetState returns to Idle.
 */
package feature.home.genre

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import app.api.HomeApi
import app.follow.FollowState
import app.follow.FollowUseCase
import app.repository.GenreBannerRepository
import app.repository.GenreStoryRepository
import app.repository.GenreUpcomingRepository
import app.repository.HomeTabsRepository
import app.repository.RoomSetStore
import app.ui.ext.whileSubscribed
import home.genre.HomeContentsGenreUiState
import home.genre.paging.HomeContentsGenrePagingSource
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.source.remote.net.value.Bcsvr
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.GenreNotice
import jp.obtarel.showroom.data.source.remote.net.value.GenreStory
import jp.obtarel.showroom.data.source.remote.net.value.GenreUpcoming
import jp.obtarel.showroom.data.source.remote.net.value.HomeGenreOnLiveItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeUpcomingLives
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeContentsGenreViewModel(
  savedStateHandle: SavedStateHandle,
  homeDataSource: HomeApi,
  blockRoomRepository: RoomSetStore,
  private val genreBannerRepository: GenreBannerRepository,
  private val genreStoryRepository: GenreStoryRepository,
  private val genreUpcomingRepository: GenreUpcomingRepository,
  private val homeTabsRepository: HomeTabsRepository,
  private val followUseCase: FollowUseCase,
) : ViewModel() {

  /**
   * Error carries the ApiError built by errorHandler, and Failure comes from failureHandler or the
   * catch on contents. Loading is set only after refreshContents has finished all its refreshes.
   */
  sealed class UiState {
    object Idle : UiState()
    object Loading : UiState()
    object Failure : UiState()
    data class Error(val apiError: ApiError) : UiState()
  }

  /**
   * checkNotNull throws an IllegalStateException during construction if the argument is missing.
   * tabId drives the paging source, and genreId keys every repository call.
   */
  val tabId: Int =
    checkNotNull(savedStateHandle.get<Int>("arg_tab_id")) {
      "TabId should be set in arguments"
    }
  val genreId: Int =
    checkNotNull(savedStateHandle.get<Int>("arg_genre_id")) {
      "GenreId should be set in arguments"
    }

  /**
   * Both stay null until their collector emits, and a null value hides that section in contents.
   */
  private val storyState = MutableStateFlow<GenreStory?>(null)
  private val upcomingState = MutableStateFlow<GenreUpcoming?>(null)

  val followEvent: LiveData<Unit> = followUseCase.followChanged
  val followResult: LiveData<FollowState> = followUseCase.followStatus
  val errorMessage: LiveData<String> = followUseCase.errorMessage

  private var stateFlow = MutableStateFlow<UiState>(UiState.Idle)
  val state: StateFlow<UiState> = stateFlow

  /**
   * Used by the upcoming collector, refreshUpcoming and followUpcomingLive.
   */
  private val errorHandler = CoroutineExceptionHandler { _, throwable ->
    AppLogger.logError(throwable)
    stateFlow.value = UiState.Error(throwable.toApiError())
  }
  /**
   * Used by the story collector and refreshContents.
   */
  private val failureHandler = CoroutineExceptionHandler { _, throwable ->
    AppLogger.logError(throwable)
    stateFlow.value = UiState.Failure
  }

  private val bcsvrState = MutableStateFlow(Bcsvr())
  val bcsvr: StateFlow<Bcsvr> = bcsvrState

  /**
   * Written from the paging source callback and false until the first page reports, so
   * refreshUpcoming does nothing before then.
   */
  private var hasUpcoming = false

  private val upcomingListener = object : HomeContentsGenrePagingSource.GenreListener {
    override fun onHasUpcoming(hasUpcoming: Boolean) {
      this@HomeContentsGenreViewModel.hasUpcoming = hasUpcoming
    }

    override fun onBcsvrReceived(bcsvr: Bcsvr) {
      bcsvrState.value = bcsvr
    }
  }

  /**
   * The inner cachedIn keeps loaded pages, so a new id set only reruns the filter and does not
   * reload. Items that are not OnLiveRoom map to a null id in the filter.
   */
  val pagedOnLiveRooms: Flow<PagingData<HomeGenreOnLiveItem>> = combine(
    Pager(
      PagingConfig(
        pageSize = PAGER_SIZE,
        prefetchDistance = PAGER_PREFETCH_DISTANCE,
      ),
    ) {
      HomeContentsGenrePagingSource(tabId, homeDataSource, upcomingListener)
    }.flow.cachedIn(viewModelScope),
    blockRoomRepository.followedRoomsFlow,
  ) { data, blockedRoomIds ->
    data.filter { (it as? OnLiveRoom)?.roomId !in blockedRoomIds }
      .insertSeparators { before: HomeGenreOnLiveItem?, after: HomeGenreOnLiveItem? ->
        // An empty list gets a single "no rooms on live" notice
        if (before == null && after == null) {
          GenreNotice(jp.obtarel.showroom.R.string.L_NO_ROOMS_ON_LIVE)
        } else {
          null
        }
      }
  }.cachedIn(viewModelScope)

  /**
   * combine emits only after all four flows have emitted once, and until then subscribers see the
   * empty initial state.
   */
  val contents = combine(
    storyState,
    genreBannerRepository.observeGenreBanner(genreId),
    upcomingState,
    blockRoomRepository.followedRoomsFlow,
  ) { story, banner, upcoming, blockedRoomIds ->
    HomeContentsGenreUiState(
      banner = banner,
      story = story?.let {
        // For example, if all three story items belong to listed rooms, story becomes null and the
        // section is hidden.
        val items = it.items.filterNot { item -> item.roomId in blockedRoomIds }
        if (items.isEmpty()) {
          null
        } else {
          HomeContentsGenreUiState.Story(
            homeTitle = HomeTitle(
              isStory = true,
              text = it.title,
            ),
            homeStories = HomeStories(items = items),
          )
        }
      },
      upcoming = upcoming?.let {
        // Emptiness is checked before blocked rooms are filtered out
        if (it.upcomingLives.isEmpty()) {
          null
        } else {
          // For example, if both upcoming lives are filtered out, an Upcoming section with an
          // empty item list is still produced.
          val upcomingLives = it.upcomingLives.filterNot { live -> live.roomId in blockedRoomIds }
          HomeContentsGenreUiState.Upcoming(
            homeTitle = HomeTitle(
              textResourceId = jp.obtarel.showroom.R.string.L_UPCOMING_LIVE,
            ),
            homeUpcomingLives = HomeUpcomingLives(
              items = upcomingLives,
            ),
          )
        }
      },
    )
  }.catch {
    // After catch the upstream has completed, so stateIn keeps the last emitted contents while
    // state shows Failure.
    AppLogger.logError(it)
    stateFlow.value = UiState.Failure
  }.stateIn(
    scope = viewModelScope,
    started = whileSubscribed(),
    initialValue = HomeContentsGenreUiState(),
  )

  init {
    // Each collector runs for the life of viewModelScope, and an exception ends it through its
    // handler without restarting.
    viewModelScope.launch(errorHandler) {
      genreUpcomingRepository.getUpcomingStream(genreId, false).collect {
        this@HomeContentsGenreViewModel.upcomingState.value = it
      }
    }
    viewModelScope.launch(failureHandler) {
      genreStoryRepository.getGenreStoryStream(genreId).collect {
        this@HomeContentsGenreViewModel.storyState.value = it
      }
    }
  }

  fun isGenreFavorite() = genreStoryRepository.hasStories(genreId)

  fun clearStoryState() {
    storyState.value = null
  }

  /**
   * Home tabs are refreshed first, then the three fetches run in parallel. If any of them throws,
   * the parent coroutine is cancelled, Loading is never set and failureHandler sets Failure.
   */
  fun refreshContents() {
    viewModelScope.launch(failureHandler) {
      homeTabsRepository.refreshHomeTabs()
      listOf(
        async { genreUpcomingRepository.fetchUpcoming(genreId) },
        async { genreBannerRepository.refreshGenreBanner(genreId) },
        async { genreStoryRepository.refresh() },
      ).awaitAll()
      stateFlow.value = UiState.Loading
    }
  }

  fun refreshUpcoming() {
    // Skipped until the paging source reports upcoming lives.
    if (hasUpcoming) {
      viewModelScope.launch(errorHandler) {
        genreUpcomingRepository.refreshUpcoming(genreId)
      }
    }
  }

  fun resetState() {
    stateFlow.value = UiState.Idle
  }

  fun followUpcomingLive(upcomingLive: UpcomingLive) {
    viewModelScope.launch(errorHandler) {
      val flag = followUseCase.toggleFollow(upcomingLive.roomId, upcomingLive.isFollow)
      // A null result means no follow state to apply, so upcomingState is left unchanged.
      if (flag == null) {
        return@launch
      }
      // For example, if toggleFollow returns Follow for room 10, every upcoming entry with roomId
      // 10 gets isFollow true, and any other result sets it false. A null state stays null.
      upcomingState.update { state ->
        state?.copy(
          upcomingLives = state.upcomingLives.map {
            if (it.roomId == upcomingLive.roomId) {
              it.copy(isFollow = flag == FollowRequestParam.Follow)
            } else {
              it
            }
          },
        )
      }
    }
  }

  companion object {
    /**
     * Pages of 20 items, with the next page requested when the list is within 2 items of a loaded
     * edge.
     */
    private const val PAGER_SIZE = 20
    private const val PAGER_PREFETCH_DISTANCE = 2
  }
}
