/*
 * Builds the timeline screen state by combining five inputs: the saved tab, the selected comment
 * section, the room's translate flag, the translation connection state and whether a live is
 * running. Live info feeds two flows: one follows bcsvr_key and switches the translation
 * connection, and the other turns live_id into a live flag. The init block copies connection
 * states and language events into the mutable flows, so uiState reacts to both.
 */
package app.timeline

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.RoomFlagStore
import app.room.menu.Language
import app.room.menu.UiEventChannel
import app.ellelor.TranslatedCommentClient
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * コメントログ表示を管理するViewModel
 *
 * 各タブの選択状態は直接ViewModelで管理し、SavedStateHandleで保持（プロセスキル時の復元用）
 */
class TimelineViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val translateSettingsRepository: RoomFlagStore,
    private val userHelper: UserHelper,
    private val translatedCommentClient: TranslatedCommentClient,
    floatingButtonsEvent: UiEventChannel,
    liveDataStore: LiveDataStore
) : ViewModel() {

    /**
     * requireNotNull throws at construction if either saved argument is missing.
     */
    private val roomId = requireNotNull(savedStateHandle.get<Int>("room_id"))
    private val isShopEnabled = requireNotNull(savedStateHandle.get<Boolean>("is_shop_enabled"))

    /**
     * Reads the same key that selectTab writes, so the chosen tab survives process recreation and
     * starts at ALL.
     */
    private val currentTab = savedStateHandle.getStateFlow(CURRENT_TAB_KEY, TimelineTab.ALL)

    private val selectedSection = MutableStateFlow(CommentLogView.COMMENT)
    private val translationState = MutableStateFlow<TranslationState?>(null)

    /**
     * isSameBcsvrKey drops live info updates that keep the same key, so the connection below
     * restarts only when the key changes.
     */
    private val bcsvrKey = liveDataStore.getLiveInfoFlow().filterNotNull().distinctUntilChanged(::isSameBcsvrKey)
        .map { liveInfo -> liveInfo.bcsvr_key }

    /**
     * flatMapLatest cancels the previous key's connection flow when a new key arrives.
     */
    private val translatedComments = bcsvrKey.flatMapLatest {
        translatedCommentClient.getConnectionState(it)
    }

    /**
     * A live_id of 0 or less counts as no live.
     */
    private val liveFlag = liveDataStore.getLiveInfoFlow().filterNotNull().map { liveInfo ->
        liveInfo.live_id > 0
    }

    /**
     * If any input throws, catch logs the error and the flow ends, leaving uiState at its last
     * value. Until the first combined value, uiState holds only roomId and isOwner.
     */
    val uiState: StateFlow<TimelineUiState> = combine(
        currentTab,
        selectedSection,
        translateSettingsRepository.observeFollowing(roomId),
        translationState,
        liveFlag
    ) { currentTab, selectedSection, comment, translationState, liveFlag ->
        // 購入履歴タブはショップ有効時のみ表示
        val tabs = mutableListOf(
            TimelineTab.ALL,
            TimelineTab.COMMENT,
            TimelineTab.GIFT,
            TimelineTab.PURCHASE_HISTORY,
        ).apply {
            if (!isShopEnabled) remove(TimelineTab.PURCHASE_HISTORY)
        }
        // For example, on the COMMENT tab during a live with the room flag true, the translate
        // button shows; on ALL, or with live_id 0, it stays hidden.
        val commentEnabled = (currentTab == TimelineTab.COMMENT) && liveFlag
        val isTranslateEnabled = comment == true && commentEnabled
        TimelineUiState(
            tabs = tabs,
            selectedTab = currentTab,
            currentCommentLogView = selectedSection,
            translatedCommentViewState = translationState,
            isShowCommentTranslateButton = isTranslateEnabled,
            roomId = roomId,
            isOwner = userHelper.isRoomOwnerOf(roomId),
        )
    }.catch { throwable ->
        AppLogger.logError(throwable)
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed(),
        initialValue = TimelineUiState(
            roomId = roomId,
            isOwner = userHelper.isRoomOwnerOf(roomId),
        )
    )

    init {
        viewModelScope.launch {
            launch {
                // Every state other than Failed becomes Idle.
                translatedComments.collect { connectionState ->
                    when (connectionState) {
                        is TranslatedCommentClient.ConnectionState.Failed ->
                            translationState.value = TranslationState.Failed

                        else ->
                            translationState.value = TranslationState.Idle
                    }
                }
            }
            launch {
                // A language other than Japanese also unmutes this room before the view switches
                // to the translated section.
                floatingButtonsEvent.languages.collect { language ->
                    selectedSection.value = when (language) {
                        Language.Japanese -> CommentLogView.COMMENT
                        else -> {
                            translateSettingsRepository.unmuteRoom(roomId)
                            CommentLogView.TRANSLATED_COMMENT
                        }
                    }
                }
            }
        }
    }

    fun selectTab(tab: TimelineTab) {
        // The write comes back through currentTab and recomputes uiState.
        savedStateHandle[CURRENT_TAB_KEY] = tab
    }

    private fun isSameBcsvrKey(old: LiveInfo, new: LiveInfo): Boolean =
        old.bcsvr_key == new.bcsvr_key

    companion object {
        private const val CURRENT_TAB_KEY = "current_tab"
    }
}
