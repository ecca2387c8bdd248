/*
 * Decides which panel fills the right window of a room screen and builds the state that the screen
 * renders from it. One window-type flow is written by the public setters, by a collector of
 * language events and by a collector of the translated-comment connection. That flow feeds both
 * the button-visibility flow and the combined uiState. The translation connection is reopened
 * whenever the live info's bcsvr_key changes, and its newest state is cached so that later window
 * choices can pick the disconnected variant.
 */
package app.hilt.menu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ext.whileSubscribed
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.room.menu.Language
import app.room.menu.UiEventChannel
import app.repository.RoomFlagStore
import app.ellelor.TranslatedCommentClient
import app.util3.UserHelper

class RightWindowViewModel(
    savedStateHandle: SavedStateHandle,
    private val liveDataStore: LiveDataStore,
    private val translateSettingsRepository: RoomFlagStore,
    private val translatedCommentClient: TranslatedCommentClient,
    private val floatingButtonsEvent: UiEventChannel,
    userHelper: UserHelper
) : ViewModel() {

    /**
     * Null until the connection flow first emits; null is not Failed, so any choice made before
     * then picks TRANSLATED_COMMENT_LOG.
     */
    private var latestTranslatedComment: TranslatedCommentClient.ConnectionState? = null
    /**
     * Starts as Japanese, so showCommentWindow opens COMMENT_LOG until the events channel delivers
     * another language.
     */
    private var language: Language = Language.Japanese

    /**
     * Throws IllegalArgumentException at construction if the saved state lacks this argument.
     */
    private val roomId: Int = requireNotNull(savedStateHandle["arg_room_id"])

    private val windowTypeState = MutableStateFlow(RightWindowType.NONE)

    /**
     * Comparing only bcsvr_key keeps other live-info updates from reopening the connection, and
     * flatMapLatest cancels the old connection flow when the key does change.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val translatedComments = liveDataStore.getLiveInfoFlow()
        .filterNotNull()
        .distinctUntilChanged { old, new ->
            old.bcsvr_key == new.bcsvr_key
        }
        .map { it.bcsvr_key }
        .filterNotNull()
        .flatMapLatest { bcsvrKey ->
            translatedCommentClient.getConnectionState(bcsvrKey)
        }

    /**
     * combine emits nothing until all three sources have emitted; a null follow flag counts as
     * false, so the button stays hidden.
     */
    private val isShowElleLorButton: Flow<Boolean> = combine(
        windowTypeState,
        liveDataStore.getLiveInfoFlow().filterNotNull().map { it.live_id > 0 },
        translateSettingsRepository.observeFollowing(roomId)
    ) { windowType, isLive, isFollowed ->
        when (windowType) {
            RightWindowType.COMMENT_LOG,
            RightWindowType.TRANSLATED_COMMENT_LOG,
            RightWindowType.TRANSLATED_COMMENT_DISCONNECTED -> isLive && isFollowed == true
            else -> false
        }
    }

    data class Ranking(
        val summaryRanking: SummaryRanking?,
        val stageUserList: StageUserList?
    )

    /**
     * The lambda receives the stage list first, while Ranking's constructor takes the summary
     * first.
     */
    private val ranking = combine(
        liveDataStore.stageUserListFlow,
        liveDataStore.summaryRankingFlow
    ) { stageUserList, summaryRanking ->
        Ranking(summaryRanking, stageUserList)
    }

    /**
     * Until all four sources have emitted, subscribers see the default RightWindowUiState(); null
     * profiles are skipped, and a profile without an event gives eventId 0.
     */
    val uiState = combine(
        liveDataStore.profileFlow.filterNotNull(),
        ranking,
        windowTypeState,
        isShowElleLorButton
    ) { profile, ranking, windowType, showTranslate ->
        RightWindowUiState(
            isOwner = userHelper.isRoomOwnerOf(profile.room_id),
            roomId = profile.room_id,
            liveId = profile.live_id,
            eventId = profile.event?.event_id ?: 0,
            stageUserList = ranking.stageUserList,
            summaryRanking = ranking.summaryRanking,
            roomProfile = profile,
            currentWindow = windowType,
            isShowElleLorButton = showTranslate
        )
    }.stateIn(
        viewModelScope,
        whileSubscribed(),
        RightWindowUiState()
    )

    init {
        viewModelScope.launch {
            // Keeps an open translated comment window in step with the connection state.
            launch {
                // Only switches between the two translated variants while one of them is open; it
                // never opens a translated window from COMMENT_LOG or another panel.
                translatedComments.collect { connectionState ->
                    latestTranslatedComment = connectionState
                    if (windowTypeState.value == RightWindowType.TRANSLATED_COMMENT_LOG
                        || windowTypeState.value == RightWindowType.TRANSLATED_COMMENT_DISCONNECTED
                    ) {
                        if (connectionState is TranslatedCommentClient.ConnectionState.Failed) {
                            windowTypeState.value =
                                RightWindowType.TRANSLATED_COMMENT_DISCONNECTED
                        } else {
                            windowTypeState.value = RightWindowType.TRANSLATED_COMMENT_LOG
                        }
                    }
                }
            }
            launch {
                // Every non-Japanese language first unmutes the room in the settings store, then
                // opens the translated window, or its disconnected variant if the cached state is
                // Failed.
                floatingButtonsEvent.languages.collect { language ->
                    this@RightWindowViewModel.language = language
                    val windowType = when (language) {
                        Language.Japanese -> RightWindowType.COMMENT_LOG
                        else -> {
                            translateSettingsRepository.unmuteRoom(roomId)
                            if (latestTranslatedComment is TranslatedCommentClient.ConnectionState.Failed) {
                                RightWindowType.TRANSLATED_COMMENT_DISCONNECTED
                            } else {
                                RightWindowType.TRANSLATED_COMMENT_LOG
                            }
                        }
                    }
                    windowTypeState.value = windowType
                }
            }
        }
    }

    /**
     * Same choice as the language collector, but it uses the cached language and never unmutes the
     * room.
     */
    fun showCommentWindow() {
        when (language) {
            Language.Japanese -> setWindowType(RightWindowType.COMMENT_LOG)
            else -> {
                if (latestTranslatedComment is TranslatedCommentClient.ConnectionState.Failed) {
                    setWindowType(RightWindowType.TRANSLATED_COMMENT_DISCONNECTED)
                } else {
                    setWindowType(RightWindowType.TRANSLATED_COMMENT_LOG)
                }
            }
        }
    }

    fun showShopOrExternalWindow() {
        // Config type 0 opens the shop and 1 opens the external store; a null config or any other
        // type leaves the window unchanged.
        when (liveDataStore.ecRoomConfig?.type) {
            0 -> setWindowType(RightWindowType.SHOP_ITEM)
            1 -> setWindowType(RightWindowType.EXTERNAL_EC)
        }
    }

    /**
     * Writing here flows into both uiState.currentWindow and the button-visibility check.
     */
    fun setWindowType(windowType: RightWindowType) {
        windowTypeState.value = windowType
    }

    companion object

}
