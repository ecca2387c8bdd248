/*
 * Holds the state of one live room screen for both viewers and broadcasters, and exposes it as
 * LiveData fed by coroutines in viewModelScope. Public methods fetch through the room, broadcast
 * and EC data sources and write the results or error messages into private mutable holders. Party
 * flows are handed to the two party use cases, whose own LiveData is merged here with
 * MediatorLiveData so the view observes one stream each. roomId must be set before any loader
 * runs, because every request reads it when it is launched. Launched work goes through one of
 * three exception handlers, which decide how a thrown exception reaches the UI.
 */
package jp.obtarel.showroom.feature.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.core.base.coroutine.launchWithLoading
import app.core.base.data.ErrorCode
import app.core.base.data.ResultWrapper.ResultError
import app.core.base.data.ResultWrapper.ResultSuccess
import app.core.base.data.source.BroadcastDataSource
import app.core.base.data.source.EcDataSource
import app.core.base.data.source.RoomDataSource
import app.core.base.feature.room.RoomError
import app.core.base.feature.room.live.Broadcast
import app.core.base.feature.room.live.FinishLiveEvent
import app.core.base.feature.room.live.RoomAction
import app.core.base.feature.room.party.PartyBroadcasterUseCase
import app.core.base.feature.room.party.PartyState
import app.core.base.feature.room.party.PartyViewerUseCase
import app.core.base.feature.room.party.controller.PartyController
import app.core.base.feature.room.user.isUserInfoFilled
import app.core.base.util.log.EventLogger

import com.google.gson.Gson

import app.livedata.EventLiveData

import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.ErrorInfo
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import jp.obtarel.showroom.data.source.remote.net.value.StageGiftList
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlList
import jp.obtarel.showroom.pref.LiveRoomPref
import jp.obtarel.showroom.util.UserHelper

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoomViewModel(
    private val broadcastDataSource: BroadcastDataSource,
    private val roomDataSource: RoomDataSource,
    private val ecDataSource: EcDataSource,
    private val liveRoomPref: LiveRoomPref,
    private val userHelper: UserHelper,
    private val partyViewerUseCase: PartyViewerUseCase,
    private val partyBroadcasterUseCase: PartyBroadcasterUseCase
) : ViewModel() {

    /**
     * Read at the moment each request is built, so changing it affects only later calls; it
     * defaults to 0 until the screen assigns it.
     */
    var roomId: Int = 0

    private var liveInfo: LiveInfo? = null

    // フラグ（リコメントが一度表示されたらもう表示しない）
    var isRecommendLoaded = false

    /**
     * Filled by fetchAnimationList with the animation list serialized to a JSON string.
     */
    private val _titleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String> = _titleLiveData

    // room LiveInfo source
    private val _roomLiveInfoLiveData = MutableLiveData<LiveInfo>()
    val roomLiveInfoLiveData: LiveData<LiveInfo> = _roomLiveInfoLiveData
    /**
     * Errors from getLiveInfo, or RoomError.Unexpected from roomErrorHandler, are emitted here.
     */
    private val _roomErrorLiveData = EventLiveData<RoomError>()
    val roomErrorLiveData: LiveData<RoomError> = _roomErrorLiveData
    private val _messageLiveData = EventLiveData<String>()
    /**
     * Merges the broadcaster use case's messages with this class's own, so whichever source posted
     * last is the current value.
     */
    val messageLiveData: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(partyBroadcasterUseCase.messageLiveData()) { value = it }
        addSource(_messageLiveData) { value = it }
    }

    private val _liveInfoLiveData = MutableLiveData<LiveInfo>()
    val liveInfoLiveData: LiveData<LiveInfo> = _liveInfoLiveData

    private val _loadingLiveData = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _originEndpointLiveData = MutableLiveData<OriginEndpoint>()
    val originEndpointLiveData: LiveData<OriginEndpoint> = _originEndpointLiveData

    val partyBroadcasterHandle: PartyController = partyBroadcasterUseCase.createController(viewModelScope)
    val unitEventLiveData = partyBroadcasterUseCase.unitEventLiveData()
    val unitEventLiveDataSecondary = partyBroadcasterUseCase.unitEventLiveDataSecondary()

    val roomIdLiveData = partyBroadcasterUseCase.roomIdLiveData()
    /**
     * Merges the broadcaster and viewer party states; the view sees the latest state emitted by
     * either side.
     */
    val partyStateLiveData: LiveData<PartyState> = MediatorLiveData<PartyState>().apply {
        addSource(partyBroadcasterUseCase.partyStateLiveData()) {
            value = it
        }
        addSource(partyViewerUseCase.partyStateLiveData()) {
            value = it
        }
    }

    private val _purchaseLogLiveData = MutableLiveData<PurchaseLog>()
    val purchaseLogLiveData: LiveData<PurchaseLog> = _purchaseLogLiveData

    private val _commentResponseLiveData = EventLiveData<CommentResponse>()
    val commentResponseLiveData: LiveData<CommentResponse> = _commentResponseLiveData

    private val _recommendedCommentsLiveData =
        MutableLiveData<RecommendedLiveComments>()
    val recommendedCommentsLiveData: LiveData<RecommendedLiveComments> = _recommendedCommentsLiveData

    // start live
    private val _unitEventLiveData = EventLiveData<Unit>()
    /**
     * Emits Unit when startLiveFlow finds the user information incomplete, so the view can ask for
     * it.
     */
    val errorLiveData: LiveData<Unit> = _unitEventLiveData
    private val _errorInfoLiveData = EventLiveData<ErrorInfo>()
    val errorInfoLiveData: LiveData<ErrorInfo> = _errorInfoLiveData
    private val actionLiveDataSource = MutableLiveData<RoomAction>()
    /**
     * Combines actions from the broadcaster use case with local ones such as RoomAction.Resume
     * from resumeStreaming.
     */
    val actionLiveData: LiveData<RoomAction> = MediatorLiveData<RoomAction>().apply {
        addSource(partyBroadcasterUseCase.actionLiveData()) { value = it }
        addSource(actionLiveDataSource) { value = it }
    }

    private val _roomProfileLiveData = MutableLiveData<RoomProfile>()
    val roomProfileLiveData: LiveData<RoomProfile> = _roomProfileLiveData

    private val _stageGiftLiveData = MutableLiveData<StageGiftList>()
    val stageGiftLiveData: LiveData<StageGiftList> = _stageGiftLiveData

    private val _liveStartLiveData = MutableLiveData<LiveStartResponse>()
    val liveStartLiveData: LiveData<LiveStartResponse> = _liveStartLiveData

    val partyStatusLiveData = partyBroadcasterUseCase.partyStatusLiveData()

    private val _streamingUrlLiveData = MutableLiveData<StreamingUrlList>()
    val streamingUrlLiveData: LiveData<StreamingUrlList> = _streamingUrlLiveData

    private val liveEventSource = MutableLiveData<FinishLiveEvent>()
    val liveEventLiveData: LiveData<FinishLiveEvent> = liveEventSource
    val partyTokenLiveData = partyBroadcasterUseCase.partyTokenLiveData()
    /**
     * Merged party enabled flag from both use cases, exposed as paidFlagLiveData.
     */
    private val partyEnabledData = MediatorLiveData<Boolean>().apply {
        addSource(partyBroadcasterUseCase.partyEnabledLiveData()) {
            value = it
        }
        addSource(partyViewerUseCase.partyEnabledLiveData()) {
            value = it
        }
    }
    val paidFlagLiveData: LiveData<Boolean> = partyEnabledData

    /**
     * CoroutineExceptionHandler here is the handler's companion Key, so each instance is
     * registered under the standard exception handler key of the coroutine context.
     */
    private val loadErrorHandler =
        LoadErrorHandler(CoroutineExceptionHandler, this)
    private val logExceptionHandler =
        LogExceptionHandler(CoroutineExceptionHandler)
    private val roomErrorHandler =
        RoomErrorHandler(CoroutineExceptionHandler, this)

    fun loadInitialData() {
        // Uses roomErrorHandler, so a thrown exception shows as RoomError.Unexpected, while an API
        // error is already reported by getLiveInfo, which then returns null and skips the update.
        viewModelScope.launch(roomErrorHandler) {
            getLiveInfo()?.let {
                _roomLiveInfoLiveData.value = it
            }
        }
    }

    fun loadInitialDataReconnect() {
        // Same fetch as loadInitialData but publishes to liveInfoLiveData and reports thrown
        // exceptions as a message through loadErrorHandler.
        viewModelScope.launch(loadErrorHandler) {
            getLiveInfo()?.let {
                _liveInfoLiveData.value = it
            }
        }
    }

    fun loadStageGiftList() {
        val requests = arrayListOf<BatchRequestInfo>().apply {
            // The batch request and the lookup below both use id 13, which is how the response is
            // matched back to this request.
            add(BatchRequestInfo.makeRequestInfoStageGiftList(13, roomId))
        }
        viewModelScope.launch(loadErrorHandler) {
            when (val result = roomDataSource.fetchBatch(requests)) {
                is ResultSuccess -> {
                    // Responses that report an error are dropped first; if none has id 13 or the
                    // cast fails, stageGiftLiveData keeps its old value. A ResultError also leaves
                    // it unchanged.
                    result.data.filter { !it.hasError() }.let { filteredList ->
                        (filteredList.find { it.id == 13 }
                                as? BatchRequestResponse.StageGiftListResponse)?.let {
                            _stageGiftLiveData.value = it.result
                        }
                    }
                }
            }
        }
    }

    fun loadStreamingUrlList() {
        viewModelScope.launch(loadErrorHandler) {
            val result = roomDataSource.fetchStreamingUrlList(roomId)
            if (result is ResultSuccess) {
                _streamingUrlLiveData.value = result.data
            }
        }
    }

    fun postRecommendedLiveComment(liveId: Int, recommendedLiveComment: RecommendedLiveComment, isSpecialGift: Boolean) {
        viewModelScope.launch(loadErrorHandler) {
            // The special gift flag is sent to the API as 1 for true and 0 for false.
            when (val result = roomDataSource.postRecommendedLiveComment(liveId, recommendedLiveComment, if (isSpecialGift) 1 else 0)) {
                is ResultSuccess -> {
                    // Records the live id through liveRoomPref, the store that
                    // shouldShowRecommendLiveComment checks for this live.
                    updateUsedRecommendedLiveId(liveId)
                    _commentResponseLiveData.value = result.data
                    // The analytics event is only sent when a room profile has already been
                    // loaded.
                    _roomProfileLiveData.value?.let {
                        EventLogger.logRecommendedCommentPosted(liveId, it.room_id, it.genre_id)
                    }
                }

                is ResultError -> {
                    _messageLiveData.value = result.message
                }
            }
        }
    }

    fun resumeStreaming(roomProfile: RoomProfile) {
        launchWithLoading(_loadingLiveData, loadErrorHandler) {
            val partyRoomId = roomProfile.party?.roomId
            // パーティーの部屋 ID から配信の種類を決める
            val broadcast = when {
                partyRoomId == null -> Broadcast.Normal
                partyRoomId == roomId -> Broadcast.PartyHost
                else -> Broadcast.PartyGuest()
            }
            when (broadcast) {
                is Broadcast.Normal -> {
                    // A normal broadcast resumes only if the non-party origin endpoint was
                    // fetched; on failure fetchOriginEndPoint has already posted the message.
                    if (fetchOriginEndPoint(false)) {
                        actionLiveDataSource.value = RoomAction.Resume
                    }
                }

                is Broadcast.PartyHost, is Broadcast.PartyGuest -> {
                    // The non-null assertion holds because PartyHost and PartyGuest are chosen
                    // only when partyRoomId is not null.
                    partyBroadcasterUseCase.resumeParty(roomId, partyRoomId!!, broadcast)
                }
            }
        }
    }

    // start - finish - streaming
    fun startLive(broadcast: Broadcast = Broadcast.Normal) {
        // A restart always takes the normal start path, whatever the room's price settings are.
        startLiveFlow(true, broadcast = broadcast)
    }

    fun startLiveWithPrice(type: Int = 0, price: Int = -1, broadcast: Broadcast = Broadcast.Normal) {
        // With the default price of -1 the paid check fails, so a call with no arguments starts a
        // normal live.
        startLiveFlow(false, type, price, broadcast)
    }

    fun cancelPartyMonitoring() {
        partyViewerUseCase.cancel()
    }

    fun resetParty() {
        partyViewerUseCase.cancel()
        // postValue with null means observers of these three holders must accept a null value
        // after a reset.
        _roomLiveInfoLiveData.postValue(null)
        _liveInfoLiveData.postValue(null)
        _purchaseLogLiveData.postValue(null)
    }

    fun fetchAnimationList() {
        viewModelScope.launch(logExceptionHandler) {
            when (val result = roomDataSource.fetchAnimationList(roomId)) {
                is ResultSuccess -> {
                    // A ResultError or a thrown exception leaves the title unchanged; exceptions
                    // are only logged.
                    _titleLiveData.value = Gson().toJson(result.data)
                }
            }
        }
    }

    fun startLiveFlow(restart: Boolean, type: Int = 0, price: Int = -1, broadcast: Broadcast) {
        EventLogger.log("owner start live button tapped")
        // ユーザー情報の充足チェック
        if (isUserInfoFilled()) {
            if (restart) {
                startNormalLive(restart, broadcast = broadcast)
            } else {
                // Example: a type that RoomType.isPaid accepts with price 0 goes to startPaidLive,
                // the same type with price -1 goes to startNormalLive with restart false.
                if (RoomType.isPaid(type) && price >= 0) {
                    startPaidLive(type, price)
                } else {
                    startNormalLive(restart, broadcast)
                }
            }
        } else {
            _unitEventLiveData.value = Unit // 充足していない場合充足させる
        }
    }

    fun startNormalLive(restart: Boolean, broadcast: Broadcast) {
        launchWithLoading(_loadingLiveData, loadErrorHandler) {
            // Party broadcasts request the party origin endpoint and a party live start;
            // everything else uses the normal ones.
            val isParty = broadcast is Broadcast.PartyHost || broadcast is Broadcast.PartyGuest
            // The endpoint must be fetched before starting, since a failed fetch stops the flow
            // here without calling startLive.
            if (!fetchOriginEndPoint(isParty)) {
                return@launchWithLoading
            }
            when (val result = broadcastDataSource.startLive(restart, isParty)) {
                is ResultSuccess -> {
                    when (broadcast) {
                        is Broadcast.Normal -> {
                            _liveStartLiveData.value = result.data
                        }

                        is Broadcast.PartyHost, is Broadcast.PartyGuest -> {
                            // For parties the start result goes to the broadcaster use case
                            // instead of liveStartLiveData.
                            partyBroadcasterUseCase.onLiveStarted(roomId, broadcast, result.data)
                        }
                    }
                }

                is ResultError -> {
                    // When the restart window has passed, the room profile is refreshed first; if
                    // that refresh also fails, its message is replaced by this one.
                    if (result.errorCode == ErrorCode.TIME_TO_RESTART_EXCEEDED) {
                        fetchRoomProfile()
                    }
                    _messageLiveData.value = result.message
                }
            }
        }
    }

    /**
     * Sets LiveData with value, so it must run on the main thread, as the viewModelScope launches
     * here do; returns false and posts the error message on failure.
     */
    suspend fun fetchOriginEndPoint(isParty: Boolean = false): Boolean {
        return when (val result = broadcastDataSource.fetchOriginEndpoint(isParty)) {
            is ResultSuccess -> {
                _originEndpointLiveData.value = result.data
                true
            }

            is ResultError -> {
                _messageLiveData.value = result.message
                false
            }
        }
    }

    fun startPaidLive(type: Int, price: Int) {
        launchWithLoading(_loadingLiveData, loadErrorHandler) {
            // Paid lives always fetch the non-party origin endpoint.
            if (!fetchOriginEndPoint()) {
                return@launchWithLoading
            }
            EventLogger.log("start live begin")
            when (val result = broadcastDataSource.startPaidLive(type, price)) {
                is ResultSuccess -> {
                    _liveStartLiveData.value = result.data
                }
                is ResultError -> {
                    _messageLiveData.value = result.message
                }
            }
        }
    }

    fun updateUsedRecommendedLiveId(liveId: Int) {
        liveRoomPref.updateUsedRecommendedCommentLiveId(liveId)
    }

    // MARK: - Party
    fun fetchPartyInfo(invitationId: Int) {
        viewModelScope.launch(logExceptionHandler) {
            partyViewerUseCase.fetchPartyInfo(roomId, invitationId)
        }
    }

    fun fetchPartyRequestReceived() {
        viewModelScope.launch(logExceptionHandler) {
            partyBroadcasterUseCase.fetchPartyRequestReceived()
        }
    }

    fun fetchPurchaseLogs(urlKey: String) {
        viewModelScope.launch(logExceptionHandler) {
            val result = ecDataSource.fetchPurchaseLogs(urlKey)
            if (result is ResultSuccess) {
                _purchaseLogLiveData.postValue(result.data)
            }
        }
    }

    /**
     * Returns true only on success; on failure the error message is posted and the stored profile
     * stays as it was.
     */
    suspend fun fetchRoomProfile(): Boolean {
        return when (val result = roomDataSource.fetchRoomProfile(roomId)) {
            is ResultSuccess -> {
                _roomProfileLiveData.value = result.data
                true
            }

            is ResultError -> {
                _messageLiveData.value = result.message
                false
            }
        }
    }

    // 配信終了
    fun finishLive(broadcast: Broadcast? = null) {
        EventLogger.log("finish live begin")
        // If finishing fails, the flow stops silently with no message and no finish event.
        launchWithLoading(_loadingLiveData, loadErrorHandler) {
            if (broadcastDataSource.finishLive() is ResultError) {
                return@launchWithLoading
            }
            // The profile is refreshed before the event is emitted, so a successful refresh is
            // already in roomProfileLiveData when observers see the finish event; broadcast may be
            // null.
            fetchRoomProfile()
            liveEventSource.value = FinishLiveEvent(broadcast)
        }
    }

    suspend fun getLiveInfo(): LiveInfo? {
        return when (val result = roomDataSource.fetchLiveInfo(roomId)) {
            is ResultSuccess -> result.data

            is ResultError -> {
                // Status 403 carries the response detail, 404 maps to NotFound, and any other
                // status shows the server message.
                val error = when (result.statusCode) {
                    403 -> {
                        RoomError.Forbidden(result.detail)
                    }

                    404 -> {
                        RoomError.NotFound
                    }
                    else -> {
                        RoomError.Message(result.message)
                    }
                }
                _roomErrorLiveData.value = error
                // Returning null lets callers skip publishing, because the error has already been
                // emitted.
                null
            }
        }
    }

    fun setLiveInfo(liveInfo: LiveInfo?) {
        this.liveInfo = liveInfo
        // A null liveInfo, or one without a live id, passes 0 to the broadcaster use case.
        partyBroadcasterUseCase.setLiveId(liveInfo?.live_id ?: 0)
    }

    fun getRecommendLiveComments(liveId: Int) {
        viewModelScope.launch(loadErrorHandler) {
            // The flag is set only after a successful fetch, so a failed or skipped attempt can be
            // tried again on a later call.
            if (!isRecommendLoaded) {
                if (shouldShowRecommendLiveComment(liveId)) {
                    val result = roomDataSource.fetchRecommendedLiveComments(roomId)
                    if (result is ResultSuccess) {
                        isRecommendLoaded = true
                        _recommendedCommentsLiveData.value = result.data
                    }
                }
            }
        }
    }

    /**
     * リコメントを表示するかどうかを決める
     * @param liveId ライブ ID
     * @return Boolean true: 表示する false: 表示しない
     */
    suspend fun shouldShowRecommendLiveComment(liveId: Int): Boolean {
        // The preference lookup and login check run on the IO dispatcher; comments show only for a
        // logged-in user and a live id not yet recorded as used.
        return withContext(Dispatchers.IO) {
            !liveRoomPref.isRecommendedCommentIdContains(liveId) && userHelper.isLoggedIn()
        }
    }

    fun handleErrors(errors: ArrayList<ErrorInfo>?) {
        // Null or empty lists produce no output.
        if (errors == null || errors.isEmpty()) {
            return
        }
        // 優先的に表示する error_type があるかを検査
        val foundError = errors.firstOrNull {
            // Example: for errors [generic, device limit] the device limit error is emitted on
            // errorInfoLiveData and the generic one is not shown at all.
            ErrorCode.from(it.error_type) == ErrorCode.WATCHING_DEVICE_LIMIT_EXCEEDED
                    || ErrorCode.from(it.error_type) == ErrorCode.ACCESS_FROM_NOT_ALLOWED_COUNTRY
        }
        if (foundError != null) {
            _errorInfoLiveData.value = foundError
            return
        }

        // 特に優先度高いエラーがなければピックアップせずに先頭のエラーを表示
        _messageLiveData.value = errors[0].error_user_msg
    }

    private class LoadErrorHandler(
        key: CoroutineExceptionHandler.Key, private val model: RoomViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Logs the exception, shows its message, which may be null, and sets the loading flag back
         * to false.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            EventLogger.logException(exception)
            model._messageLiveData.value = exception.message
            model._loadingLiveData.value = false
        }
    }

    private class LogExceptionHandler(
        key: CoroutineExceptionHandler.Key
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Only logs; nothing is shown to the user for coroutines launched with this handler.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            EventLogger.logException(exception)
        }
    }

    private class RoomErrorHandler(
        key: CoroutineExceptionHandler.Key, private val model: RoomViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Used only for the initial live info load; any thrown exception becomes
         * RoomError.Unexpected and the loading flag is set back to false.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            EventLogger.logException(exception)
            model._roomErrorLiveData.value = RoomError.Unexpected
            model._loadingLiveData.value = false
        }
    }
}
