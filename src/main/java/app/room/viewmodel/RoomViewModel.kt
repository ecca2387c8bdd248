/*
 * Backs a live room screen by fetching room, live, gift, streaming, voting and purchase data
 * through LiveRoomApi and PurchaseLogApi and publishing results as LiveData, StateFlow and
 * EventLiveData streams for the UI. Most loaders read the mutable roomId at call time, so it must
 * be set before they are called. Each loader launches in viewModelScope with one of three
 * CoroutineExceptionHandlers and turns an ApiResult.Error into either a CommentSendState on events
 * or a RoomUiState message on messages. Current user, comments, TelmeRex, missions and follow
 * state live in injected repositories or use cases and are re-exposed here. Combined flows derive
 * the footer state and the shown telop, and init wires telop auto-clearing and floating button
 * event forwarding.
 */
package app.room.viewmodel

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import app.api.PurchaseLogApi
import app.config.ErrorType
import app.follow.FollowState
import app.follow.FollowUseCase
import app.livedata.EventLiveData
import app.repository.LiveCommentRepository
import app.repository.LiveCurrentUserRepository
import app.repository.MissionRepository
import app.repository.RoomSetStore
import app.repository.TelmeRexRepository
import app.room.menu.ToggleStateStore
import app.room.menu.UiEventChannel
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import comment.translate.TranslatedCommentStream
import com.google.gson.Gson
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.ErrorInfo
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.NextLive
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.StageGiftList
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlList
import jp.obtarel.showroom.data.source.remote.net.value.Telop
import jp.obtarel.showroom.data.source.remote.net.value.VotingResult
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import jp.obtarel.showroom.feature.room.CommentSendState
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.RoomUiState
import jp.obtarel.showroom.feature.room.ViewerFooterViewBase
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import room.polling.usecase.CompositeUpdater

/**
 * blockRoomRepository and getTranslatedCommentStream have no val, so they are used only while
 * properties initialize and are not kept as fields.
 */
class RoomViewModel(
    private val roomDataSource: LiveRoomApi,
    private val ecDataSource: PurchaseLogApi,
    private val liveRoomPref: LiveRoomPref,
    private val userHelper: UserHelper,
    private val followUseCase: FollowUseCase,
    private val pollingUseCase: CompositeUpdater,
    private val telmeRexRepository: TelmeRexRepository,
    private val liveCurrentUserRepository: LiveCurrentUserRepository,
    private val missionRepository: MissionRepository,
    private val liveCommentRepository: LiveCommentRepository,
    val floatingButtonsController: ToggleStateStore,
    private val floatingButtonEvent: UiEventChannel,
    val liveDataStore: LiveDataStore,
    blockRoomRepository: RoomSetStore,
    getTranslatedCommentStream: TranslatedCommentStream
) : ViewModel() {
    /**
     * Written by loadRoomProfile, reset by clearRoomProfile, and read by
     * postRecommendedLiveComment for analytics.
     */
    private val _roomProfile = MutableStateFlow<RoomProfile?>(null)
    val roomProfile: StateFlow<RoomProfile?> = _roomProfile.asStateFlow()

    /**
     * Read by most loaders and by blockedRoomFlag on each emission, so a later change only affects
     * calls and emissions made after it.
     */
    var roomId: Int = 0
    var liveInfo: LiveInfo? = null

    private val _showGrade = MutableLiveData<ShowGrade>()
    val showGrade: LiveData<ShowGrade> = _showGrade

    private val _recommendedLiveComments = MutableLiveData<RecommendedLiveComments>()
    val recommendedLiveComments: LiveData<RecommendedLiveComments> = _recommendedLiveComments
    /**
     * Set to true only after a successful recommended-comment fetch, so an error leaves it false
     * and a later call retries.
     */
    var recommendLoaded = false

    /**
     * Set by loadStreamingUrlList and reset to null by clearState.
     */
    private val _streamingUrlList = MutableStateFlow<StreamingUrlList?>(null)
    val streamingUrlList: StateFlow<StreamingUrlList?> = _streamingUrlList

    private val _stageGiftList = MutableLiveData<StageGiftList>()
    val stageGiftList: LiveData<StageGiftList> = _stageGiftList
    /**
     * Holds the fetched animation list serialized back to a JSON string with Gson, not the typed
     * object.
     */
    private val _animationList = MutableLiveData<String>()
    val animationList: LiveData<String> = _animationList
    /**
     * Starts false and afterwards mirrors each value from the floating button expandedStates
     * stream.
     */
    private val _consumedFlag = MutableLiveData(false)
    val consumedFlag: LiveData<Boolean> = _consumedFlag
    /**
     * Fed by loadInitialData, while reconnectLiveInfo receives the same fetch result from
     * loadInitialDataReconnect.
     */
    private val _liveInfoLive = MutableLiveData<LiveInfo>()
    val liveInfoLive: LiveData<LiveInfo> = _liveInfoLive
    private val _reconnectLiveInfo = MutableLiveData<LiveInfo>()
    val reconnectLiveInfo: LiveData<LiveInfo> = _reconnectLiveInfo
    private val _purchaseLog = MutableLiveData<PurchaseLog?>()
    val purchaseLog: LiveData<PurchaseLog?> = _purchaseLog
    private val _originEndpoint = MutableStateFlow<OriginEndpoint?>(null)
    val originEndpoint: StateFlow<OriginEndpoint?> = _originEndpoint

    /**
     * Receives CommentSendState errors from most loaders and from mainExceptionHandler.
     */
    private val _events = EventLiveData<CommentSendState>()
    val events: LiveData<CommentSendState> = _events
    private val _messages = EventLiveData<RoomUiState>()
    val messages: LiveData<RoomUiState> = _messages
    private val _dismissEvent = EventLiveData<Unit>()
    val dismissEvent: LiveData<Unit> = _dismissEvent
    private val _errorInfo = EventLiveData<ErrorInfo>()
    val errorInfo: LiveData<ErrorInfo> = _errorInfo
    private val _navigateEvent = EventLiveData<Unit>()
    val navigateEvent: LiveData<Unit> = _navigateEvent

    private val _votingResult = MutableLiveData<VotingResult>()
    val votingResult: LiveData<VotingResult> = _votingResult

    private val _nextLive = MutableLiveData<NextLive?>()
    val nextLive: LiveData<NextLive?> = _nextLive

    /**
     * Forwards each badge count emitted by the floating button event channel.
     */
    private val _integerEvent = EventLiveData<Int>()
    val integerEvent: LiveData<Int> = _integerEvent

    private val telopFlow = MutableStateFlow<Telop?>(null)
    private val terminationTelopFlow = MutableStateFlow<Telop?>(null)
    /**
     * A non-null termination telop wins over the regular one. For example telop A with termination
     * B shows B, and when the init block clears B to null the flow falls back to A. Lazily starts
     * sharing at the first subscriber and then keeps running in viewModelScope, starting from
     * null.
     */
    val terminationTelop = telopFlow.asStateFlow()
        .combine(
            terminationTelopFlow.asStateFlow()
        ) { telop, countdownTelop -> countdownTelop ?: telop }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Passed through directly from followUseCase, which toggleFollow drives.
     */
    val followState: LiveData<FollowState> = followUseCase.followStatus
    val followName: LiveData<String> = followUseCase.errorMessage
    val followEventFlag: LiveData<Unit> = followUseCase.followChanged

    /**
     * Converts the repository comment flow to LiveData, so it is collected only while the LiveData
     * has active observers.
     */
    val commentResponse: LiveData<CommentResponse> =
        liveCommentRepository.commentStream.asLiveData()

    /**
     * Holds an empty TelmeRex until the repository flow first emits.
     */
    val telmeRex: LiveData<TelmeRex?> =
        telmeRexRepository.telmeRexFlow
            .stateIn(
                viewModelScope,
                whileSubscribed(),
                TelmeRex()
            ).asLiveData()

    /**
     * True when the room id set emitted by followedRoomsFlow contains the current roomId. roomId
     * is read when each set arrives, not when this property is created.
     */
    val blockedRoomFlag = blockRoomRepository.followedRoomsFlow
        .map { roomIds -> roomIds.contains(roomId) }
        .asLiveData()

    /**
     * Invoked once during construction, so every collector shares the same Flow instance.
     */
    val translatedComments: Flow<Comment> = getTranslatedCommentStream()

    val currentUser: StateFlow<LiveCurrentUser?> = liveCurrentUserRepository.currentUserFlow

    /**
     * Turns any uncaught exception in a coroutine using it into an ErrorState, with an empty
     * string when the throwable has no message.
     */
    private val mainExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _events.postValue(CommentSendState.ErrorState(throwable.message.orEmpty()))
    }
    /**
     * Only logs, so coroutines using it fail without any visible UI signal.
     */
    val ioExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.logError(throwable)
    }

    /**
     * Reports uncaught exceptions as a UI message rather than a CommentSendState.
     */
    val backgroundExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _messages.postValue(RoomUiState.MessageState(throwable.message.orEmpty()))
    }

    /**
     * The getter reads the backing flow at call time, so declaring _isControlsVisible below it is
     * fine.
     */
    val isControlsVisible: Boolean
        get() = _isControlsVisible.value
    private val _isControlsVisible = MutableStateFlow(true)

    /**
     * combine waits until all four sources have emitted once. After that any emission recomputes
     * the pair, even though the live info and current user values themselves are ignored. Visible
     * controls give OnLive, hidden give Close, and the initial value is Close paired with a null
     * profile.
     */
    val footerState: StateFlow<Pair<ViewerFooterViewBase.FooterState, RoomProfile?>> = combine(
        liveDataStore.getLiveInfoFlow(),
        liveDataStore.getProfileFlow(),
        currentUser,
        _isControlsVisible.asStateFlow()
    ) { _, profile, _, isVisible ->
        val state = if (isVisible) {
            ViewerFooterViewBase.FooterState.OnLive
        } else {
            ViewerFooterViewBase.FooterState.Close
        }
        state to profile
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        ViewerFooterViewBase.FooterState.Close to null
    )

    /**
     * StateFlow drops an assignment equal to its current value, so a second
     * TogglePreliminaryEventEvent is not re-emitted unless resetNavigation first sets NoneEvent.
     */
    private val _navigationEvents = MutableStateFlow<RoomUiEvent>(RoomUiEvent.NoneEvent)
    val navigationEvents = _navigationEvents.asStateFlow()

    /**
     * The data objects compare by identity, and the toString overrides give readable names in
     * logs.
     */
    sealed class RoomUiEvent {
        data object NoneEvent : RoomUiEvent() {
            override fun toString(): String = "None"
        }

        data object TogglePreliminaryEventEvent : RoomUiEvent() {
            override fun toString(): String = "TogglePreliminaryEventFragment"
        }
    }

    init {
        // Clears the termination telop after 3 seconds unless it is a forced-termination countdown
        terminationTelopFlow.onEach {
            // Also skips the null that this block writes after its delay.
            if (it == null) return@onEach
            // A forced-termination countdown stays until setTerminationTelop replaces or clears
            // it.
            if (it.telops.any { telopValue -> telopValue.type == "force_termination_countdown" }) {
                // term countdown
                return@onEach
            }
            // onEach handles values one at a time, so this delay holds the collector for 3000 ms
            // before writing the null.
            delay(3000L)
            terminationTelopFlow.value = null
        }.launchIn(viewModelScope)

        // collect never returns on these streams, so each one gets its own child coroutine to run
        // concurrently.
        viewModelScope.launch {
            launch {
                floatingButtonEvent.preliminaryEventClicks.collect { openClosePreliminaryEvent() }
            }
            launch {
                floatingButtonEvent.badgeCounts.collect { _integerEvent.postValue(it) }
            }
            launch {
                floatingButtonEvent.expandedStates.collect { _consumedFlag.postValue(it) }
            }
        }
    }

    /**
     * Maps an error code to a UI state: 403 posts ErrorResponseState with the raw response, 404
     * posts LoadingState, and any other code posts ErrorState with the message. Returns null after
     * posting, so callers stop early. For example a 404 posts LoadingState and no LiveInfo is
     * published.
     */
    private suspend fun fetchLiveInfo(): LiveInfo? =
        when (val result = roomDataSource.fetchLiveInfo(roomId)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                when (result.code) {
                    403 -> {
                        CommentSendState.ErrorResponseState(result.response)
                    }
                    404 -> {
                        CommentSendState.LoadingState
                    }
                    else -> {
                        CommentSendState.ErrorState(result.message)
                    }
                }.apply {
                    _events.postValue(this)
                }
                null
            }
        }

    /**
     * An error is posted with its full response instead of only its message.
     */
    fun fetchVotingResult(requestId: Int) = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchVotingResult(requestId)) {
            is ApiResult.Success -> _votingResult.postValue(result.data)
            is ApiResult.Error ->
                _events.postValue(CommentSendState.ErrorResponseState(result.response))
        }
    }

    /**
     * Returns at once for null or empty input. If any entry is a device-limit or
     * disallowed-country error, the first such entry goes to errorInfo and nothing else is posted.
     * Otherwise the user message of element 0 is shown. For [generic X, device-limit Y], Y goes to
     * errorInfo and X's message is not shown.
     */
    fun handleErrors(liveInfoErrors: ArrayList<ErrorInfo>?) {

        if (liveInfoErrors.isNullOrEmpty()) return
        liveInfoErrors.firstOrNull {
            ErrorType.from(it.error_type) == ErrorType.WATCHING_DEVICE_LIMIT_EXCEEDED ||
                    ErrorType.from(it.error_type) == ErrorType.ACCESS_FROM_NOT_ALLOWED_COUNTRY
        }
            ?.let {
                _errorInfo.postValue(it)
                return@handleErrors
            }

        // show the first error message
        _messages.postValue(
            RoomUiState.MessageState(liveInfoErrors[0].error_user_msg)
        )
    }

    /**
     * The update itself is delegated to the polling updater, and only thrown exceptions reach the
     * UI through mainExceptionHandler.
     */
    fun loadEventAndSupport() = viewModelScope.launch(mainExceptionHandler) {
        // event & support
        pollingUseCase.updateEventAndSupport()
    }

    /**
     * Calls fetchRoomData, which closes the room by roomId, on the IO dispatcher. Exceptions are
     * caught and logged, so nothing is posted to the UI.
     */
    fun loadGreetings() = viewModelScope.launch(Dispatchers.IO) {
        try {
            fetchRoomData()
        }
        catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Uses backgroundExceptionHandler, so thrown exceptions surface as messages, while API errors
     * surface on events through fetchLiveInfo.
     */
    fun loadInitialData() = viewModelScope.launch(backgroundExceptionHandler) {
        val liveInfo = fetchLiveInfo() ?: return@launch
        with(_liveInfoLive) {
            postValue(liveInfo)
        }
    }

    /**
     * Same fetch as loadInitialData, but the result goes to reconnectLiveInfo and thrown
     * exceptions become ErrorState.
     */
    fun loadInitialDataReconnect() = viewModelScope.launch(mainExceptionHandler) {
        val liveInfo = fetchLiveInfo() ?: return@launch
        with(_reconnectLiveInfo) {
            postValue(liveInfo)
        }
    }

    /**
     * Unlike fetchLiveInfo, every error code becomes an ErrorState, and a success is stored in
     * liveDataStore instead of a LiveData.
     */
    fun loadLiveInfo() = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchLiveInfo(roomId)) {
            is ApiResult.Success -> {
                liveDataStore.setLiveInfo(result.data)
            }

            is ApiResult.Error -> {
                _events.postValue(CommentSendState.ErrorState(result.message))
            }
        }
    }

    /**
     * navigateEvent fires only after a successful store. API errors are dropped and exceptions are
     * only logged.
     */
    fun loadLiveInfoAndUpdateBackground() = viewModelScope.launch(ioExceptionHandler) {
        when (val result = roomDataSource.fetchLiveInfo(roomId)) {
            is ApiResult.Success -> {
                liveDataStore.setLiveInfo(result.data)
                _navigateEvent.postValue(Unit)
            }

            is ApiResult.Error -> Unit // Ignore
        }
    }

    /**
     * Only clears stored missions and fetches nothing.
     */
    fun loadMission() = viewModelScope.launch(mainExceptionHandler) {
        missionRepository.clearMissions()
    }

    /**
     * StateFlow.value may be assigned from any thread, so no postValue is needed here.
     */
    fun loadRoomProfile() = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchRoomProfile(roomId)) {
            is ApiResult.Success -> _roomProfile.value = result.data
            is ApiResult.Error -> {
                _events.postValue(CommentSendState.ErrorState(result.message))
            }
        }
    }

    /**
     * Assigns LiveData.value directly, so it must run on the main thread. Room profile, show grade
     * and the other streams are left untouched.
     */
    fun clearState() {
        _liveInfoLive.value = null
        _reconnectLiveInfo.value = null
        _purchaseLog.value = null
        liveCurrentUserRepository.clear()
        _streamingUrlList.value = null
    }

    fun loadShowGrade() = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchShowGrade(roomId)) {
            is ApiResult.Success -> {
                _showGrade.postValue(result.data)
            }

            is ApiResult.Error -> _events.postValue(CommentSendState.ErrorState(result.message))
        }
    }

    /**
     * Serializes a fresh Gson instance's output, and errors go to messages rather than events.
     */
    fun fetchAnimationList() = viewModelScope.launch(ioExceptionHandler) {
        when (val result = roomDataSource.fetchAnimationList(roomId)) {
            is ApiResult.Success -> _animationList.postValue(Gson().toJson(result.data))
            is ApiResult.Error -> _messages.postValue(RoomUiState.MessageState(result.message))
        }
    }

    /**
     * Sends a batch containing only the stage gift list request.
     */
    fun loadStageGiftList() {
        val list = java.util.ArrayList<BatchRequestInfo>()
        // 13 is the batch request id of the stage gift list
        list.add(
            BatchRequestInfo.makeRequestInfoStageGiftList(
                13,
                roomId
            )
        )

        viewModelScope.launch(mainExceptionHandler) {
            when (val result = roomDataSource.fetchBatchRequests(list)) {
                is ApiResult.Success -> {
                    // Error responses are dropped, and only the entry with id 13 that casts to
                    // StageGiftListResponse is used. If none matches, nothing is posted.
                    val currentUserRespnse =
                        result.data.filterNot { it.hasError() }
                            .firstOrNull { it.id == 13 } as? BatchRequestResponse.StageGiftListResponse
                    currentUserRespnse?.let {
                        _stageGiftList.postValue(it.result)
                    }
                }

                is ApiResult.Error ->
                    _events.postValue(CommentSendState.ErrorState(result.message))
            }
        }
    }

    /**
     * viewModelScope resumes on the main dispatcher, so setting the value directly is allowed
     * after the suspend call returns.
     */
    fun fetchPurchaseLogs(urlKey: String) = viewModelScope.launch(ioExceptionHandler) {
        when (val result = ecDataSource.fetchPurchaseLog(urlKey)) {
            is ApiResult.Success -> _purchaseLog.value = result.data
            is ApiResult.Error -> _messages.postValue(RoomUiState.MessageState(result.message))
        }
    }

    /**
     * A success replaces the streaming URL list, and clearState resets it to null.
     */
    fun loadStreamingUrlList() = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchStreamingUrls(roomId)) {
            is ApiResult.Success -> _streamingUrlList.value = result.data
            is ApiResult.Error -> {
                _events.postValue(CommentSendState.ErrorState(result.message))
            }
        }
    }

    /**
     * The fetched value reaches telmeRex through the repository flow, not through a return value.
     */
    fun fetchTelmeRex(liveId: Int) = viewModelScope.launch(mainExceptionHandler) {
        telmeRexRepository.fetchTelmeRex(liveId)
    }

    /**
     * Saving lets the repository flow emit the new value to telmeRex.
     */
    fun onReceiveTelmeRex(telmeRex: TelmeRex) =
        viewModelScope.launch(mainExceptionHandler) { telmeRexRepository.saveTelmeRex(telmeRex) }

    /**
     * Also invoked for each preliminary event click collected in init.
     */
    fun openClosePreliminaryEvent() = viewModelScope.launch {
        _navigationEvents.value = RoomUiEvent.TogglePreliminaryEventEvent
    }

    /**
     * The analytics call runs only after the send returns and only if a room profile is loaded. A
     * ServerException of type SMS_NOT_AUTHENTICATED posts dismissEvent. Any other ServerException
     * is rethrown, and mainExceptionHandler turns it into an ErrorState.
     */
    fun postRecommendedLiveComment(
        liveId: Int,
        recommendedLiveComment: RecommendedLiveComment,
        isHomeFollow: Boolean
    ) =
        viewModelScope.launch(mainExceptionHandler) {
            try {
                liveCommentRepository.sendRecommendedComment(
                    liveId,
                    recommendedLiveComment,
                    isHomeFollow
                )
                _roomProfile.value?.let {
                    AppLogger.logCommentSent(
                        liveId = liveId,
                        roomId = it.room_id,
                        genreId = it.genre_id
                    )
                }
            } catch (e: ApiError.ServerException) {
                e.takeIf { it.errorType == ErrorType.SMS_NOT_AUTHENTICATED }
                    ?.let { _dismissEvent.postValue(Unit) }
                    ?: throw e
            }
        }

    fun reloadCurrentUser(liveId: Int) {
        // Live ids of zero or below are ignored without launching anything.
        if (liveId <= 0) return

        viewModelScope.launch(mainExceptionHandler) {
            try {
                liveCurrentUserRepository.loadCurrentUser(liveId)
            } catch (e: ApiError.ServerException) {
                _events.postValue(CommentSendState.ErrorResponseState(e.apiResponse))
            }
        }
    }

    /**
     * Sends a batch containing only the current user request and stores the response that has id
     * 5. The cast and the !! throw if that response has another type or a null result, and the
     * exception reaches the caller's handler.
     */
    private suspend fun reloadCurrentUserAndProfile(roomId: Int) {
        val list = java.util.ArrayList<BatchRequestInfo>()
        // 5 is the batch request id of the current user
        list.add(
            BatchRequestInfo.makeRequestInfoCurrentUser(
                5,
                roomId
            )
        )
        when (val result = roomDataSource.fetchBatchRequests(list)) {
            is ApiResult.Success -> {
                for (liveRes in result.data) {
                    when (liveRes.id) {
                        5 -> {
                            liveCurrentUserRepository.setCurrentUser((liveRes as BatchRequestResponse.CurrentUserResponse).result!!)
                        }
                    }
                }
            }
            is ApiResult.Error ->
                _events.postValue(CommentSendState.ErrorResponseState(result.response))
        }
    }

    /**
     * Resets every toggle held by the floating buttons controller.
     */
    fun refreshFloatingButtons() {
        floatingButtonsController.clearToggles()
    }

    /**
     * Must be called after handling a navigation event so the same event can fire again.
     */
    fun resetNavigation() {
        _navigationEvents.value = RoomUiEvent.NoneEvent
    }

    fun clearRoomProfile() {
        _roomProfile.value = null
    }

    fun setTelop(telop: Telop?) {
        telopFlow.value = telop
    }

    /**
     * A non-countdown value set here is cleared by the init collector after 3000 ms.
     */
    fun setTerminationTelop(telop: Telop?) {
        terminationTelopFlow.value = telop
    }

    /**
     * Suspends on closeRoom for the current roomId and returns its result to the caller.
     */
    suspend fun fetchRoomData() =
        roomDataSource.closeRoom(roomId)

    /**
     * Determines if the recommended comment for a specific live show should be displayed to the user.
     *
     * @return true if the recommendation has not been shown for the show and the user is logged in, false otherwise.
     */
    suspend fun shouldShowRecommendLiveComment(liveId: Int): Boolean {
        // Runs the preference lookup and session check on IO. It is true only when this live id is
        // not yet recorded and a login session exists.
        return withContext(Dispatchers.IO) {
            !liveRoomPref.isRecommendedCommentIdContains(liveId) && userHelper.hasLoginSession()
        }
    }


    fun toggleFollow(liveId: Int, follow: Boolean) = viewModelScope.launch(mainExceptionHandler) {
        followUseCase.toggleFollow(liveId, follow)
    }

    fun updateCurrentUser(currentUser: LiveCurrentUser) =
        viewModelScope.launch(mainExceptionHandler) {
            liveCurrentUserRepository.setCurrentUser(currentUser)
        }

    /**
     * reloadCurrentUserAndProfile finishes before the next two calls. Those two launch separate
     * coroutines that run independently, and an exception in the first step skips both.
     */
    fun updateProfile() = viewModelScope.launch(mainExceptionHandler) {
        reloadCurrentUserAndProfile(roomId)
        loadRoomProfile()
        loadShowGrade()
    }

    fun updateRecommendedCommentLiveId(recommendedLiveId: Int) =
        viewModelScope.launch(mainExceptionHandler) {
            // Clears stored comments for the given recommended live id.
            liveCommentRepository.clearComments( liveId = recommendedLiveId)
        }

    /**
     * Changing this recomputes footerState between OnLive and Close.
     */
    fun setControlsVisible(isVisible: Boolean) {
        _isControlsVisible.value = isVisible
    }

    /**
     * Errors are posted with their full response, and a success may post a null NextLive.
     */
    fun fetchNextLive(liveId: Int) = viewModelScope.launch(mainExceptionHandler) {
        when (val result = roomDataSource.fetchNextLive(liveId)) {
            is ApiResult.Success -> { _nextLive.postValue(result.data) }
            is ApiResult.Error ->
                _events.postValue(CommentSendState.ErrorResponseState(result.response))
        }
    }

    fun fetchRecommendLiveComments(liveId: Int) =
        viewModelScope.launch(mainExceptionHandler) {
            // Skips the request once a fetch has succeeded or when the recommendation should not
            // be shown. liveId is used only for that check, while the request itself uses roomId.
            if (recommendLoaded || !shouldShowRecommendLiveComment(liveId)) return@launch

            when (val result = roomDataSource.fetchRecommendedComments(
                roomId
            )) {
                is ApiResult.Success -> {
                    recommendLoaded = true
                    _recommendedLiveComments.postValue(result.data)
                }

                is ApiResult.Error ->
                    _messages.postValue(RoomUiState.MessageState(result.message))
            }
        }
}
