/*
 * Drives a live-room preview by merging the room held in PreviewRoomStore with several private
 * MutableStateFlows into one VideoPreviewUiState. loadRoom clears the per-room state and then
 * starts three async sources: a live-info fetch, a regulation fetch and a chat-server stream. Each
 * fetch writes its result only if the store's current room id still matches the room it was
 * started for, so a late reply for an earlier room is dropped. setBcsvr must supply a non-empty
 * host before loadRoom or connectBcsvr, or no chat-server stream is opened.
 */
package app.onlive.list

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.LiveStateEvent
import app.api.ChatServerConnector
import app.api.LiveRoomApi
import app.api.RoomRegulationApi
import app.home.PreviewLiveState
import app.home.PreviewLiveStateReducer
import app.repository.RoomSetStore
import app.repository.PreviewRoomStore
import app.util3.UserHelper
import broadcast.menu.AgeLimit
import jp.obtarel.showroom.common.logger.applog.log.LivePreviewLog
import jp.obtarel.showroom.common.logger.applog.log.SettingLog
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Bcsvr
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class VideoPreviewViewModel(
    private val previewSessionRepository: PreviewRoomStore,
    private val roomDataSource: LiveRoomApi,
    private val roomRegulationDataSource: RoomRegulationApi,
    private val previewBcsvrDataSource: ChatServerConnector,
    private val userHelper: UserHelper,
    blockRoomRepository: RoomSetStore,
) : ViewModel() {

    /**
     * Registered under the CoroutineExceptionHandler key, so every launch that receives it logs
     * uncaught exceptions through AppLogger instead of letting them reach viewModelScope's default
     * handling.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
    private val liveInfoState = MutableStateFlow(PreviewLiveState())
    private val streamingUrlState = MutableStateFlow<String?>(null)
    private val unavailableState = MutableStateFlow(false)
    private val volumeOnState = MutableStateFlow(false)
    private val regulationBlockedState = MutableStateFlow(false)
    /**
     * Stays false until the regulation check has answered, and no video URL is shown while it is
     * false.
     */
    private val regulationResolvedState = MutableStateFlow(false)
    /**
     * Starts with an empty host, and connectBcsvr returns early until setBcsvr replaces it.
     */
    private var bcsvr = Bcsvr("", 0)
    private var bcsvrJob: Job? = null
    private var liveStateJob: Job? = null
    private var regulationJob: Job? = null

    /**
     * Kotlin's typed combine takes at most five flows, so the four volume and regulation flows are
     * first merged into RegulationInputs. SharingStarted.Eagerly keeps the state current even
     * while nothing collects it.
     */
    val uiState: StateFlow<VideoPreviewUiState> = combine(
        previewSessionRepository.room,
        liveInfoState,
        streamingUrlState,
        unavailableState,
        combine(
            volumeOnState,
            regulationBlockedState,
            regulationResolvedState,
            blockRoomRepository.followedRoomsFlow,
        ) { volumeOn, regulationBlocked, regulationResolved, blockedRoomIds ->
            RegulationInputs(
                isVolumeOn = volumeOn,
                isRegulationBlocked = regulationBlocked,
                isRegulationResolved = regulationResolved,
                blockedRoomIds = blockedRoomIds,
            )
        },
    ) { room, liveInfo, streamingUrl, isUnavailable, regulationInputs ->
        if (room == null) return@combine VideoPreviewUiState()
        // A room counts as blocked if the regulation check said so or if its id appears in the set
        // from followedRoomsFlow.
        val isRoomBlocked = regulationInputs.isRegulationBlocked ||
            regulationInputs.blockedRoomIds.contains(room.roomId)
        // A LiveFinished event from the chat server overrides the store's isOnLive flag for this
        // preview.
        val isOnLive = room.isOnLive && !isUnavailable
        val isPaid = RoomType.isPaid(room.premiumRoomType)
        // Every condition must hold before the URL is exposed. For example, with an age
        // restriction set and the regulation reply still pending, isRegulationResolved is false,
        // so videoUrl stays null.
        val streamingUrlValue = if (
            streamingUrl != null &&
            isOnLive &&
            !isRoomBlocked &&
            !isPaid &&
            regulationInputs.isRegulationResolved
        ) {
            streamingUrl
        } else {
            null
        }
        // The radio overlay needs a non-empty image URL and no collaboration broadcast, in
        // addition to the live, blocked and paid checks.
        val isRadioMode = isOnLive &&
            !isRoomBlocked &&
            !isPaid &&
            !liveInfo.isCollaborating &&
            liveInfo.isRadioNow &&
            liveInfo.radioImageUrl.isNotEmpty()
        val radioImageUrl = liveInfo.radioImageUrl
        // Unlike the video and radio checks, the karaoke logo does not depend on isPaid.
        val isKaraokeMode = isOnLive &&
            !isRoomBlocked &&
            liveInfo.isKaraokeLogoDisplay
        VideoPreviewUiState(
            isInPreview = true,
            roomId = room.roomId,
            liveId = room.liveId,
            genreId = room.genreId,
            roomName = room.mainName,
            telop = room.telop,
            thumbnailUrl = room.image,
            isOnLive = isOnLive,
            isPaid = isPaid,
            videoUrl = streamingUrlValue,
            isVolumeOn = regulationInputs.isVolumeOn,
            isBlocked = isRoomBlocked,
            showRadioOverlay = isRadioMode,
            radioImageUrl = radioImageUrl,
            showKaraokeLogo = isKaraokeMode,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        VideoPreviewUiState(),
    )

    private data class RegulationInputs(
        val isVolumeOn: Boolean,
        val isRegulationBlocked: Boolean,
        val isRegulationResolved: Boolean,
        val blockedRoomIds: Set<Int>,
    )

    /**
     * Cancels all three jobs and clears per-room state. volumeOnState is left as is, so the mute
     * choice carries over to the next room.
     */
    fun reset() {
        liveStateJob?.cancel()
        regulationJob?.cancel()
        cancelBcsvrJob()
        liveInfoState.value = PreviewLiveState()
        streamingUrlState.value = null
        unavailableState.value = false
        regulationBlockedState.value = false
        regulationResolvedState.value = false
    }

    fun toggleVolume() {
        volumeOnState.value = !volumeOnState.value
        // The value logged is the one after the toggle.
        AppLogger.sendLog(SettingLog("", "preview_mute", volumeOnState.value))
    }

    fun setBcsvr(bcsvr: Bcsvr) {
        this.bcsvr = bcsvr
    }

    /**
     * The previous stream is cancelled before the preconditions are checked. A call with no room,
     * an empty host or an empty bcsvrKey therefore still ends any existing connection.
     */
    fun connectBcsvr() {
        cancelBcsvrJob()
        val room = previewSessionRepository.room.value ?: return
        if (bcsvr.host.isEmpty()) {
            return
        }
        if (room.bcsvrKey.isEmpty()) {
            return
        }
        bcsvrJob = viewModelScope.launch(exceptionHandler) {
            previewBcsvrDataSource.connectChatServer(
                host = bcsvr.host,
                port = bcsvr.port,
                bcsvrKey = room.bcsvrKey,
            ).collect { state ->
                when (state) {
                    // LiveFinished only marks the preview unavailable. Every other event is folded
                    // into the current live info by the reducer, so the order of events matters.
                    LiveStateEvent.LiveFinished -> {
                        unavailableState.value = true
                    }
                    else -> {
                        liveInfoState.value = PreviewLiveStateReducer.reduce(
                            current = liveInfoState.value,
                            message = state,
                        )
                    }
                }
            }
        }
    }

    private fun cancelBcsvrJob() {
        bcsvrJob?.cancel()
        bcsvrJob = null
    }

    /**
     * Only the newest request can write, because the previous job is cancelled first. On error the
     * live info keeps its last value and the message is logged.
     */
    private fun fetchLiveState(roomId: Int) {
        liveStateJob?.cancel()
        liveStateJob = viewModelScope.launch(exceptionHandler) {
            when (val result = roomDataSource.fetchLiveInfo(roomId)) {
                is ApiResult.Success -> {
                    val currentRoom = previewSessionRepository.room.value ?: return@launch
                    if (currentRoom.roomId != roomId) return@launch

                    val liveInfo = result.data
                    liveInfoState.value = PreviewLiveState(
                        isRadioNow = liveInfo.is_radio_now,
                        radioImageUrl = liveInfo.radio_image_url ?: "",
                        isCollaborating = liveInfo.is_collaboration_broadcast_now,
                        isKaraokeLogoDisplay = liveInfo.is_karaoke_logo_display,
                    )
                }

                is ApiResult.Error -> {
                    AppLogger.logFormatted("Failed to fetch live info: ${result.message}")
                }
            }
        }
    }

    /**
     * The blocked flag is cleared before any request starts. When the user has no age restriction,
     * no request is made; loadRoom has already marked the regulation resolved in that case.
     */
    private fun fetchRegulation(roomId: Int, liveId: Int) {
        regulationJob?.cancel()
        regulationBlockedState.value = false
        if (userHelper.getAgeRestriction() == AgeLimit.NONE) return

        regulationJob = viewModelScope.launch(exceptionHandler) {
            val result = roomRegulationDataSource.fetchLiveRegulationStatus(
                roomId = roomId,
                liveId = liveId,
            )
            // A failed request leaves regulationResolvedState false, so the video URL stays hidden
            // for this room.
            if (result is ApiResult.Success) {
                val currentRoom = previewSessionRepository.room.value ?: return@launch
                if (currentRoom.roomId != roomId) return@launch

                // The live regulation wins unless it is NONE, then the room regulation applies.
                regulationBlockedState.value = result.data.let {
                    if (it.liveRegulation == RoomRegulation.NONE) {
                        it.roomRegulation
                    } else {
                        it.liveRegulation
                    }
                } == RoomRegulation.RESTRICTED
                regulationResolvedState.value = true
            }
        }
    }

    /**
     * The launched job is not stored, so reset does not cancel it. The room-id check is the only
     * guard against a stale result. A null URL in a successful reply keeps the current URL.
     */
    fun reloadStreamingUrl() {
        val room = previewSessionRepository.room.value ?: return
        viewModelScope.launch(exceptionHandler) {
            when (val result = roomDataSource.fetchRoomUrl(room.roomId)) {
                is ApiResult.Success -> {
                    val currentRoom = previewSessionRepository.room.value ?: return@launch
                    if (currentRoom.roomId != room.roomId) return@launch
                    val streamingUrl = result.data
                    if (streamingUrl != null) {
                        streamingUrlState.value = streamingUrl
                    }
                }

                is ApiResult.Error -> {
                    AppLogger.logFormatted("Failed to reload streaming URL: ${result.message}")
                }
            }
        }
    }

    /**
     * The default URL from the room is shown right away, and the async results then refine the
     * state. The state must be cleared before the fetches start, so that values from the earlier
     * room are not combined with the new one.
     */
    fun loadRoom() {
        val room = previewSessionRepository.room.value ?: return

        liveInfoState.value = PreviewLiveState()
        unavailableState.value = false
        streamingUrlState.value = room.defaultStreamingUrl?.url
        // Resolved immediately when no age restriction applies, because fetchRegulation returns
        // without a request in that case.
        regulationResolvedState.value = userHelper.getAgeRestriction() == AgeLimit.NONE
        fetchLiveState(room.roomId)
        fetchRegulation(room.roomId, room.liveId)
        connectBcsvr()

        AppLogger.sendLog(
            LivePreviewLog(
                pageId = "",
                liveId = room.liveId,
                roomId = room.roomId,
                genreId = room.genreId,
            )
        )
    }

    /**
     * Used only as the handler in this class's launch calls; it logs the throwable through
     * AppLogger.logError.
     */
    private class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }
}
