/*
 * Loads one live room's data in a single batch API call and fans each reply out to its own
 * observable stream, to `liveDataStore` and to the app object. `loadRoom` builds the request list
 * for a full load or a poll and passes it to `batchRequests`. `batchRequests` drops replies that
 * are stale or belong to another room, then hands the rest to `handleApiResponse`, which posts
 * each good reply through `postBatchResponse`. If no reply failed, `updateUiState` then drives the
 * listener callbacks. `lastUpdateTime` and `isOnLive` carry state between calls, so a full load
 * must run before polls can compare the on-air state.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import androidx.lifecycle.LiveData
import analytics.AppLogger
import app.api.LiveRoomApi
import app.livedata.EventLiveData
import app.repository.LiveCurrentUserRepository
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.BatchApiRequestFailedException
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastSettings
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastSettingsRequest
import jp.obtarel.showroom.data.source.remote.net.value.CommentLog
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.EventPolling
import jp.obtarel.showroom.data.source.remote.net.value.GiftList
import jp.obtarel.showroom.data.source.remote.net.value.GiftLog
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.OnLives
import jp.obtarel.showroom.data.source.remote.net.value.Polling
import jp.obtarel.showroom.data.source.remote.net.value.StageGiftList
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.data.source.remote.net.value.Telop
import jp.obtarel.showroom.data.toApiError
import room.polling.usecase.CompositeUpdater

/**
 * Implements `RoomDataSource` with one batch request per load; the request ids it chooses are the
 * ones `handleApiResponse` and `postBatchResponse` later branch on (10, 23, 9 and 28).
 */
class BatchUseCaseImpl constructor(
    private val context: Context,
    private val dataSource: LiveRoomApi,
    private val liveDataStore: LiveDataStore,
    private val liveCurrentUserRepository: LiveCurrentUserRepository,
    private val pollingUseCase: CompositeUpdater
) : RoomDataSource {
    companion object

    /**
     * Set by `clear()`; `batchRequests` drops any success whose request began before this time. It
     * starts at 0, so nothing is dropped until `clear()` has run.
     */
    private var lastUpdateTime = 0L
    /**
     * Stays null until `setListener`, and every callback goes through `?.`, so loads that finish
     * before a listener is set skip the callbacks silently.
     */
    private var listener: RoomDataSource.RoomDataListener? = null

    override fun setListener(listener: RoomDataSource.RoomDataListener) {
        this.listener = listener
    }

    /**
     * Each private `EventLiveData` below is written only inside this class and exposed as a
     * read-only `LiveData` view.
     */
    private val _giftList = EventLiveData<GiftList>()
    override val giftList: LiveData<GiftList> = _giftList

    private val _stageUserList = EventLiveData<StageUserList>()
    val stageUserList: LiveData<StageUserList> = _stageUserList

    private val _currentUser = EventLiveData<LiveCurrentUser>()
    val currentUser: LiveData<LiveCurrentUser> = _currentUser

    private val _telop = EventLiveData<Telop>()
    val telop: LiveData<Telop> = _telop

    private val _giftLog = EventLiveData<GiftLog>()
    override val giftLog: LiveData<GiftLog> = _giftLog

    private val _onLives = EventLiveData<OnLives>()
    val onLives: LiveData<OnLives> = _onLives

    private val _pickupOnLives = EventLiveData<OnLives>()
    val pickupOnLives: LiveData<OnLives> = _pickupOnLives

    private val _polling = EventLiveData<Polling>()
    override val polling: LiveData<Polling> = _polling

    private val _commentLog = EventLiveData<CommentLog>()
    override val commentLog: LiveData<CommentLog> = _commentLog

    private val _stageGiftList = EventLiveData<StageGiftList>()
    val stageGiftList: LiveData<StageGiftList> = _stageGiftList

    private val _summaryRanking = EventLiveData<SummaryRanking>()
    val summaryRanking: LiveData<SummaryRanking> = _summaryRanking

    private val _eventPolling = EventLiveData<EventPolling>()
    val eventPolling: LiveData<EventPolling> = _eventPolling

    private val _ecRoomConfig = EventLiveData<EcRoomConfig>()
    /**
     * Receives every EC room config reply, whether or not sales are available.
     */
    val ecRoomConfigView: LiveData<EcRoomConfig> = _ecRoomConfig

    private val _karaokeConfig = EventLiveData<KaraokeConfig>()
    val karaokeConfig: LiveData<KaraokeConfig> = _karaokeConfig

    private val _broadcastSettings = EventLiveData<BroadcastSettings>()
    val broadcastSettings: LiveData<BroadcastSettings> = _broadcastSettings

    private val _liveInfo = EventLiveData<LiveInfo?>()
    override val liveInfo: LiveData<LiveInfo?> = _liveInfo

    /**
     * Exposed as `elapsedTime`, but it is only ever set to the fixed value posted at the end of a
     * full load.
     */
    private val _pollingInterval = EventLiveData<Long?>()
    override val elapsedTime: LiveData<Long?> = _pollingInterval

    /**
     * Unlike `_ecRoomConfig`, this gets the config only after a full load and only when
     * `sales_available` is true.
     */
    private val _salesEcRoomConfig = EventLiveData<EcRoomConfig>()
    override val ecRoomConfig: LiveData<EcRoomConfig> = _salesEcRoomConfig

    /**
     * Exposed as `reloadSignal`; `updateUiState` fires it when a poll finds the on-air state
     * changed since the last full load.
     */
    private val _pollingChanged = EventLiveData<Unit?>()
    override val reloadSignal: LiveData<Unit?> = _pollingChanged

    private val _salesAvailable = EventLiveData<Unit>()
    val salesAvailable: LiveData<Unit> = _salesAvailable

    private val _initializeEvent = EventLiveData<Unit>()
    val initializeEvent: LiveData<Unit> = _initializeEvent

    private val _ownerEvent = EventLiveData<Unit>()
    val ownerEvent: LiveData<Unit> = _ownerEvent

    /**
     * Fed from three places: a failed `updateEventAndSupport`, a failed whole batch, and
     * per-response errors in `handleApiResponse`.
     */
    private val _errorEvent = EventLiveData<CommentSendState>()
    override val error: LiveData<CommentSendState> = _errorEvent

    /**
     * Whether the room was on air at its last full load; a poll that finds the stored profile's
     * state changed since signals a reload.
     */
    private var isOnLive = false

    /**
     * Marks the present time so that batches already in flight are ignored. For example, a request
     * started at t=1000 and a clear at t=1500 give 1000 < 1500, so that result is discarded.
     */
    override fun clear() {
        lastUpdateTime = System.currentTimeMillis()
    }

    override suspend fun loadRoom(
        isInitialized: Boolean,
        roomId: Int,
        isOwner: Boolean,
        isPolling: Boolean,
        isBcsvrReconnected: Boolean
    ) {
        AppLogger.logBreadcrumb("loadData: isPolling=$isPolling, isBcsvrReconnected=$isBcsvrReconnected")

        val requests = ArrayList<BatchRequestInfo>()

        // A poll always asks for polling data (id 10). Stage users, ranking and telop are added
        // only when the stored profile, read after `updateRoomProfile` returns, says the room is
        // on air.
        if (isPolling) {
            // The poll takes the room's profile anew, whose live state updateUiState compares.
            pollingUseCase.updateRoomProfile()
            requests.add(BatchRequestInfo.makeRequestInfoPolling(10, roomId))
            if (liveDataStore.profile?.is_onlive == true) {
                // A failure here only emits an error state; the batch request is still sent.
                try {
                    pollingUseCase.updateEventAndSupport()
                } catch (e: Exception) {
                    val apiError = e.toApiError()
                    _errorEvent.value = apiError.toCommentSendState()
                }
                requests.add(BatchRequestInfo.makeRequestInfoStageUserList(4, roomId))
                requests.add(BatchRequestInfo.makeRequestInfoSummaryRanking(15, roomId))
                // Telop is refreshed on a poll only after a reconnection.
                if (isBcsvrReconnected) {
                    requests.add(BatchRequestInfo.makeRequestInfoTelop(6, roomId))
                }
            }
        } else {
            // A full load asks for gift list, settings, telop, logs, stage gifts, ranking and EC
            // config. EC config (23) is requested only here, so polls keep reusing the last value
            // held in `_ecRoomConfig`.
            requests.add(BatchRequestInfo.makeRequestInfoGiftList(1, roomId))
            requests.add(BatchRequestInfo.makeRequestInfoAvatarServerSettings(3))
            requests.add(BatchRequestInfo.makeRequestInfoServiceSettings(11))
            requests.add(BatchRequestInfo.makeRequestInfoTelop(6, roomId))
            requests.add(BatchRequestInfo.makeRequestInfoGiftLog(8, roomId))
            requests.add(BatchRequestInfo.makeRequestInfoCommentLog(12, roomId, false))
            requests.add(BatchRequestInfo.makeRequestInfoStageGiftList(13, roomId))
            try {
                pollingUseCase.updateEventAndSupport()
            } catch (e: Exception) {
                val apiError = e.toApiError()
                _errorEvent.value = apiError.toCommentSendState()
            }
            requests.add(BatchRequestInfo.makeRequestInfoStageUserList(4, roomId))
            requests.add(BatchRequestInfo.makeRequestInfoSummaryRanking(15, roomId))
            requests.add(BatchRequestInfo.makeRequestEcRoomConfig(23, roomId))
            // Broadcast settings and karaoke config are requested for owners only.
            if (isOwner) {
                requests.add(BatchRequestInfo.makeRequestBroadcastSettings(26, BroadcastSettingsRequest()))
                requests.add(BatchRequestInfo.makeRequestKaraokeConfig(27))
            }
        }

        // Current user (5) is requested on every load, whether full or poll.
        requests.add(BatchRequestInfo.makeRequestInfoCurrentUser(5, roomId))

        // Non-owners also get on-lives (9) and pickup on-lives (28), each kept in its own list of
        // liveDataStore.
        if (!isOwner) {
            requests.add(BatchRequestInfo.makeRequestInfoOnLives(9, roomId))
            requests.add(BatchRequestInfo.makeRequestInfoPickupOnLives(28, roomId))
        }
        batchRequests(isInitialized, roomId, isOwner, requests, isPolling)
    }

    private suspend fun batchRequests(
        isInitialized: Boolean,
        roomId: Int,
        isOwner: Boolean,
        requests: ArrayList<BatchRequestInfo>,
        isPolling: Boolean
    ) {
        // Taken before the network call, so a `clear()` made while the request is pending makes
        // this time older than `lastUpdateTime`.
        val updateTime = System.currentTimeMillis()
        val result = dataSource.fetchBatchRequests(requests)
        when (result) {
            is ApiResult.Success -> {
                // These three guards drop the result silently, with no error event: no stored live
                // info, a batch started before the last `clear()`, or a room switch during the
                // request.
                val liveInfo = liveDataStore.liveInfo ?: return
                if (updateTime < lastUpdateTime) return
                if (liveInfo.room_id != roomId) return
                val response = result.data
                handleApiResponse(isInitialized, isOwner, response, isPolling)
            }
            is ApiResult.Error -> {
                // A failure of the whole batch emits one network error, and `updateUiState` does
                // not run.
                _errorEvent.value = CommentSendState.NetworkErrorState
            }
        }
    }

    private suspend fun handleApiResponse(
        isInitialized: Boolean,
        isOwner: Boolean,
        responses: ArrayList<BatchRequestResponse>,
        isPolling: Boolean
    ) {
        var errorState: CommentSendState? = null
        // Replies are handled in the order returned; good replies are posted at once, even if a
        // later reply fails.
        for (batchRequestResponse in responses) {
            // EC ルーム設定 (id=23) がデフォルトレスポンスか 404 の場合は処理しない
            if (
                listOf(23).contains(
                    batchRequestResponse.id
                ) && (batchRequestResponse is BatchRequestResponse.DefaultResponse || batchRequestResponse.batchApiResponse.JSON_RPC_HTTP_STATUS_CODE == 404)
            ) {
                continue
            }

            val batchApiResponse = batchRequestResponse.batchApiResponse
            // A reply without a body emits a network error right away but does not set
            // `errorState`, so the loop continues and `updateUiState` can still run.
            if (batchApiResponse == null) {
                _errorEvent.value = CommentSendState.NetworkErrorState
            } else if (batchRequestResponse.hasError()) {
                // Only the first error of the reply is logged and used.
                val errorInfo = batchApiResponse.errors.first()
                AppLogger.logError(
                    BatchApiRequestFailedException(
                        "Batch API Request Failed: id=${batchRequestResponse.id}, code=${errorInfo.code}, message=${errorInfo.message}"
                    )
                )
                // `errorState` is overwritten by each failing reply, so the last failure wins. A
                // failed poll (10) keeps its whole response; other failures keep only the message,
                // or become a network error when the message is null.
                errorState = if (batchRequestResponse.id == 10) {
                    CommentSendState.ErrorResponseState(batchApiResponse)
                } else if (errorInfo.message == null) {
                    CommentSendState.NetworkErrorState
                } else {
                    CommentSendState.ErrorState(errorInfo.message)
                }
            } else {
                postBatchResponse(batchRequestResponse)
            }
        }
        // Any per-response error skips `updateUiState`, but values already posted for earlier good
        // replies stay posted.
        if (errorState != null) {
            _errorEvent.setValue(errorState!!)
            return
        }
        updateUiState(isInitialized, isOwner, isPolling)
    }

    /**
     * Routes each reply by its type to its stream and, for some types, to `liveDataStore` or the
     * `App` object; unlisted types are ignored.
     */
    private suspend fun postBatchResponse(batchRequestResponse: BatchRequestResponse) {
        val app = context.applicationContext as App
        when (batchRequestResponse) {
            is BatchRequestResponse.ServiceSettingsResponse -> {
                // Service and avatar settings are stored on the application object rather than in
                // a stream.
                app.serviceSettings = batchRequestResponse.result
            }
            is BatchRequestResponse.AvatarServerSettingsResponse -> {
                app.avatarServerSettings = batchRequestResponse.result
            }
            is BatchRequestResponse.GiftListResponse -> {
                _giftList.value = batchRequestResponse.result
            }
            is BatchRequestResponse.StageUserListResponse -> {
                _stageUserList.value = batchRequestResponse.result
                batchRequestResponse.result?.let { liveDataStore.setStageUserList(it) }
            }
            is BatchRequestResponse.CurrentUserResponse -> {
                val user = batchRequestResponse.result
                liveCurrentUserRepository.setCurrentUser(user)
                _currentUser.value = user
            }
            is BatchRequestResponse.TelopResponse -> {
                _telop.value = batchRequestResponse.result
                liveDataStore.setTelop(batchRequestResponse.result)
            }
            is BatchRequestResponse.GiftLogResponse -> {
                batchRequestResponse.result.let { giftLog ->
                    giftLog.gift_log.reverse()
                    _giftLog.value = giftLog
                }
            }
            is BatchRequestResponse.OnLivesResponse -> {
                // Both on-lives requests come back as `OnLivesResponse`, so the request id picks
                // the target; any other id is ignored.
                when (batchRequestResponse.id) {
                    9 -> {
                        _onLives.value = batchRequestResponse.result
                        batchRequestResponse.result?.let {
                            // Only the lives of the first `onlives` group are kept in the store.
                            liveDataStore.setOnlives(it.onlives.first().lives)
                        }
                    }
                    28 -> {
                        _pickupOnLives.value = batchRequestResponse.result
                        batchRequestResponse.result?.let {
                            liveDataStore.setPickupOnlives(it.onlives.first().lives)
                        }
                    }
                }
            }
            is BatchRequestResponse.PollingResponse -> {
                _polling.value = batchRequestResponse.result
            }
            is BatchRequestResponse.CommentLogResponse -> {
                _commentLog.value = batchRequestResponse.result
            }
            is BatchRequestResponse.StageGiftListResponse -> {
                _stageGiftList.value = batchRequestResponse.result
            }
            is BatchRequestResponse.SummaryRankingResponse -> {
                _summaryRanking.value = batchRequestResponse.result
                batchRequestResponse.result?.let { liveDataStore.setSummaryRanking(it) }
            }
            is BatchRequestResponse.EventPollingResponse -> {
                _eventPolling.value = batchRequestResponse.result
            }
            is BatchRequestResponse.EcRoomConfigResponse -> {
                _ecRoomConfig.value = batchRequestResponse.result
                // The room's shop (menu tab, owner's buttons, item cells and dialogs) reads it from the live data.
                liveDataStore.setEcRoomConfig(batchRequestResponse.result)
            }
            is BatchRequestResponse.KaraokeConfigResponse -> {
                _karaokeConfig.value = batchRequestResponse.result
            }
            is BatchRequestResponse.BroadcastSettingsResponse -> {
                // Broadcast settings are posted only when non-null, whereas most other streams
                // also take null results.
                batchRequestResponse.result?.let { _broadcastSettings.value = it }
            }
            else -> {}
        }
    }

    /**
     * Turns a finished load into events and listener calls; it reads the profile and live info
     * from `liveDataStore`, not from the batch replies.
     */
    private fun updateUiState(
        isInitialized: Boolean,
        isOwner: Boolean,
        isPolling: Boolean
    ) {
        val profile = liveDataStore.profile
        // During a poll, an on-air state that differs from the one recorded at the last full load
        // fires the reload signal and ends here. For example, if `isOnLive` is false and the
        // profile now says on air, the reload fires.
        if (isPolling) {
            if (profile != null && this.isOnLive != profile.is_onlive) {
                _pollingChanged.setValue(Unit)
                return
            }
        }
        // This may be a config from an earlier full load, since polls do not request it.
        val ecRoomConfig = _ecRoomConfig.getValue()
        if (ecRoomConfig != null) {
            listener?.onEcRoomConfigLoaded(ecRoomConfig)
            if (ecRoomConfig.sales_available) {
                _salesAvailable.value = Unit
                if (profile != null) {
                    listener?.onProfileLoaded(profile)
                }
            }
        }
        // `isInitialized` comes from the caller; this class never changes it.
        if (!isInitialized) {
            _initializeEvent.value = Unit
        }
        if (profile != null) {
            // On full loads the stored live info is re-posted to observers.
            if (!isPolling || (!this.isOnLive && profile.is_onlive)) {
                val liveInfo = liveDataStore.liveInfo
                if (liveInfo != null) {
                    _liveInfo.postValue(liveInfo)
                }
            }
            // Only full loads record `isOnLive`, which is the baseline every later poll compares
            // against.
            if (!isPolling) {
                isOnLive = profile.is_onlive
                if (!profile.is_onlive) {
                    listener?.onDismissed()
                }
                listener?.onInitialized()
                // The same fixed value is posted after each full load.
                _pollingInterval.postValue(30_000L)
                val ecRoomConfig2 = _ecRoomConfig.getValue()
                if (ecRoomConfig2 != null && ecRoomConfig2.sales_available) {
                    _salesEcRoomConfig.postValue(ecRoomConfig2)
                }
                val liveInfo2 = liveDataStore.liveInfo
                if (liveInfo2 != null) {
                    // The voting flags are checked independently, so both callbacks can fire
                    // before `onLiveInfoLoaded`.
                    if (liveInfo2.is_voting) {
                        listener?.onResultReceived(false)
                    }
                    if (liveInfo2.is_voting_result) {
                        listener?.onCancelled()
                    }
                    listener?.onLiveInfoLoaded(liveInfo2, profile)
                }
            }
        }
        // Fires after every successful owner load, polls included.
        if (isOwner) {
            _ownerEvent.value = Unit
        }
    }
}
