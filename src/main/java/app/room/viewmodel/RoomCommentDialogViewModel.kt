/*
 * Holds the UI state for a room's comment dialog in one MutableStateFlow, seeded from
 * SavedStateHandle arguments, and keeps gift suggestions in step with the typed text, the gift
 * list and the current user. Each of those inputs ends in refreshGiftAvailability, which searches
 * the gift list with the latest text and free-gift counts and drops a selection that is no longer
 * usable. Posting a comment and saving the user run in applicationScope, so they outlive the
 * dialog. Uncaught errors there go through exceptionHandler, which sets an ErrorEffect and
 * re-enables sending.
 */
package app.room.viewmodel

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LiveCurrentUserRepository
import app.util3.UserHelper
import comment.translate.CommentSender
import comment.translate.CommentState
import gift.search.GiftSearch
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.ErrorEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.NoneEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.PostCompletedEffect
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState.RoomCommentEffect.SmsNotAuthErrorEffect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RoomCommentDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val postLiveCommentUseCase: CommentSender,
    private val userHelper: UserHelper,
    private val liveCurrentUserRepository: LiveCurrentUserRepository,
    private val applicationScope: CoroutineScope,
) : ViewModel() {

    val liveCurrentUserFlow: StateFlow<LiveCurrentUser> = liveCurrentUserRepository.currentUserFlow

    /**
     * Missing arguments fall back to an empty string, zero or false; profile stays null if absent.
     */
    private val state = MutableStateFlow(
        RoomCommentDialogUiState(
            userName = savedStateHandle["userName"] ?: "",
            gold = savedStateHandle["gold"] ?: 0,
            level = savedStateHandle["level"] ?: 0,
            avatarId = savedStateHandle["avatarId"] ?: 0,
            badgeType = savedStateHandle["badgeType"] ?: 0,
            liveId = savedStateHandle["liveId"] ?: 0,
            profile = savedStateHandle["profile"],
            isVideoDelayed = savedStateHandle["isVideoDelayed"] ?: false,
            comment = savedStateHandle["arg_comment"] ?: ""
        )
    )
    val stateFlow: StateFlow<RoomCommentDialogUiState> = state
    /**
     * Latest typed text, kept apart from state.comment, which changes only on post Loading or
     * Success; every refresh searches with this value.
     */
    var commentText: String = stateFlow.value.comment
    /**
     * Gift list searched by refreshGiftAvailability; it stays empty until setGifts is called.
     */
    private var gifts: List<Gift> = emptyList()

    init {
        // Each current-user emission copies its free-gift counts into state and reruns the search,
        // so a free gift whose stock runs out loses its selection.
        viewModelScope.launch {
            liveCurrentUserFlow.collect { user ->
                state.update { it.copy(freeGiftCounts = user.freeGiftCounts()) }
                refreshGiftAvailability(commentText)
            }
        }
    }

    /**
     * Precondition: a "profile" argument must be present, or construction throws; it is read on
     * Success for logging.
     */
    private val roomProfile: RoomProfile =
        savedStateHandle["profile"] ?: throw IllegalStateException("RoomProfile should be set in arguments")

    /**
     * Handles uncaught failures in coroutines launched with it (postComment, updateCurrentUser):
     * it logs the error, sets an ErrorEffect and turns the send button back on so the user can
     * retry.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.logError(throwable)

        state.value = state.value.copy(
            effect = ErrorEffect(throwable.toApiError()),
            isEnabledSendButton = true
        )
    }
    private val commentMaxLength: Int = userHelper.loginUserIdAsInt

    /**
     * Overwrites only the pending effect; all other fields are kept.
     */
    fun sendEffect(effect: RoomCommentEffect) {
        state.value = state.value.copy(effect = effect)
    }

    fun setGifts(gifts: List<Gift>) {
        this.gifts = gifts
        refreshGiftAvailability(commentText)
    }

    /**
     * Applies gold and counts locally first so suggestions react at once, then saves the user in
     * applicationScope; the repository flow may then emit again, which the init collector also
     * handles.
     */
    fun updateCurrentUser(user: LiveCurrentUser) {
        state.update { it.copy(gold = user.gold, freeGiftCounts = user.freeGiftCounts()) }
        refreshGiftAvailability(commentText)
        applicationScope.launch(exceptionHandler) { liveCurrentUserRepository.setCurrentUser(user) }
    }

    fun setComboCount(count: Int) {
        state.update { it.copy(suggestedGiftComboCount = count) }
    }

    fun onCommentTextChanged(text: String) {
        commentText = text
        refreshGiftAvailability(text)
    }

    /**
     * Any selection, null included, resets the combo count: switching from gift 5 at combo 3 to
     * gift 7 starts at 0.
     */
    fun selectGift(giftId: Int?) {
        state.update {
            it.copy(selectedSuggestedGiftId = giftId, suggestedGiftComboCount = 0)
        }
    }

    /**
     * Counts each throw of a suggested gift and remembers the last one thrown.
     */
    fun recordGiftSent(gift: Gift) {
        state.update {
            it.copy(suggestedGiftThrowCount = it.suggestedGiftThrowCount + 1, thrownSuggestedGift = gift)
        }
    }

    /**
     * Unlike clearSelectedGift this also empties the suggestions; the next refresh rebuilds them
     * from commentText.
     */
    fun clearGifts() {
        state.update {
            it.copy(
                suggestedGifts = emptyList(),
                selectedSuggestedGiftId = null,
                suggestedGiftComboCount = 0
            )
        }
    }

    /** Drop the current selection. No-op when nothing is selected. */
    fun clearSelectedGift() {
        // The check avoids emitting a state update when there is no selection to drop.
        if (state.value.selectedSuggestedGiftId != null) {
            state.update {
                it.copy(selectedSuggestedGiftId = null, suggestedGiftComboCount = 0)
            }
        }
    }

    /**
     * The passed comment, not commentText, is stored on Loading, and boost is sent as
     * isVideoDelayed.
     */
    fun postComment(liveId: Int, comment: String, boost: Boolean) {
        applicationScope.launch(exceptionHandler) {
            postLiveCommentUseCase.postComment(
                liveId = liveId,
                comment = comment,
                isVideoDelayed = boost
            ).collect { result ->
                when (result) {
                    is CommentState.Idle -> Unit
                    is CommentState.Loading -> {
                        state.value = state.value.copy(
                            effect = NoneEffect,
                            isEnabledSendButton = false,
                            comment = comment
                        )
                    }

                    is CommentState.Success -> {
                        state.value = state.value.copy(
                            effect = PostCompletedEffect(result.commentResponse),
                            isEnabledSendButton = true,
                            comment = "",
                            suggestedGifts = emptyList()
                        )
                        // Resetting commentText makes later refreshes search with an empty string
                        // instead of the posted text.
                        commentText = ""
                        AppLogger.logCommentSent(liveId, roomProfile.room_id, roomProfile.genre_id)
                    }

                    is CommentState.Failure.Common -> {
                        state.value = state.value.copy(
                            effect = ErrorEffect(result.apiError),
                            isEnabledSendButton = true
                        )
                    }

                    is CommentState.Failure.Unknown -> {
                        // Unknown failures are shown as the SMS-not-authorised effect.
                        state.value = state.value.copy(
                            effect = SmsNotAuthErrorEffect,
                            isEnabledSendButton = true
                        )
                    }

                }
            }
        }
    }

    /**
     * Same as the init collector but for a user passed in directly; unlike updateCurrentUser it
     * leaves gold unchanged and saves nothing.
     */
    fun onCurrentUserChanged(user: LiveCurrentUser) {
        state.update { it.copy(freeGiftCounts = user.freeGiftCounts()) }
        refreshGiftAvailability(commentText)
    }

    private fun refreshGiftAvailability(text: String) {
        val freeGiftCounts = state.value.freeGiftCounts
        // Current suggestion ids are passed so the search can take the gifts already shown into
        // account.
        val oldIds = state.value.suggestedGifts.map { it.gift_id }.toSet()
        val partial = GiftSearch.searchGifts(text, gifts, freeGiftCounts, oldIds)

        state.update { st ->
            // The selection survives only while a matching suggested gift is usable:
            // either not free, or free with stock left.
            val adjusted = st.selectedSuggestedGiftId?.takeIf { selectedId ->
                partial.any { gift ->
                    gift.gift_id == selectedId && (!gift.free || (freeGiftCounts[selectedId] ?: 0) > 0)
                }
            }
            // Example: gift 12 is selected and is a free gift in the results; if
            // freeGiftCounts[12] is 0 or missing, the selection becomes null and the combo count
            // resets to 0, while a count of 2 keeps both.
            st.copy(
                suggestedGifts = partial,
                selectedSuggestedGiftId = adjusted,
                suggestedGiftComboCount = if (adjusted != null) st.suggestedGiftComboCount else 0
            )
        }
    }

    /**
     * Wraps a single GiftingResponse in a holder object.
     */
    class GiftingResponseHolder(
        val giftingResponse: GiftingResponse
    )
}
