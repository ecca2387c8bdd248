package app.room.viewmodel

import android.util.SparseArray
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.api.LiveRoomApi
import app.repository.LiveCurrentUserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.GiftList
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.UserGift
import jp.obtarel.showroom.pref.GiftBoxPref
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The gift box's state, shared by a GiftViewModelHost with its children: the room's gift groups,
 * the user's free gifts, the selected gift and the bulk count selector with its intro and caution
 * dialogs. A confirmed bulk gift goes out on giftEvents for the host to send.
 */
@HiltViewModel
class GiftViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val liveRoomApi: LiveRoomApi,
    private val liveCurrentUserRepository: LiveCurrentUserRepository,
    private val giftBoxPref: GiftBoxPref,
) : ViewModel() {

    /** The bulk count selector; count is the free stock of the gift, which also offers the bonus. */
    data class BulkGiftCountState(
        val isVisible: Boolean = false,
        val isExpanded: Boolean = false,
        val gift: Gift? = null,
        val count: Int = 0,
    )

    /** A bulk gift that waits for the user's confirmation. */
    data class BulkGiftCaution(
        val amount: Int = 0,
        val item: Gift? = null,
        val freeGift: Boolean = false,
    ) {
        val isValid: Boolean get() = item != null && amount > 0
    }

    /** A gift the user asked to send, amount times; freeGift sends the free stock in bulk. */
    class GiftEvent(private val gift: Gift, private val amount: Int, val freeGift: Boolean) {
        fun gift(): Gift = gift
        fun amount(): Int = amount
    }

    private val giftList = MutableStateFlow(GiftList())
    private val bulkGiftCountState = MutableStateFlow(BulkGiftCountState())
    private val showIntro = MutableStateFlow(false)
    private val caution = MutableStateFlow(BulkGiftCaution())
    private val giftEvents = MutableSharedFlow<GiftEvent>(extraBufferCapacity = 1)
    private var selectedGift: Gift? = null

    fun giftGroups(): List<GiftList.GiftGroup> = giftList.value.giftGroups.orEmpty()

    fun findGift(giftId: Int): Gift? = giftList.value.flatMapGiftList().firstOrNull { it.gift_id == giftId }

    fun userGifts(): SparseArray<UserGift> = liveCurrentUserRepository.currentUserFlow.value.userGifts

    fun liveCurrentUser(): StateFlow<LiveCurrentUser> = liveCurrentUserRepository.currentUserFlow

    fun bulkGiftCountState(): StateFlow<BulkGiftCountState> = bulkGiftCountState.asStateFlow()

    fun showIntro(): StateFlow<Boolean> = showIntro.asStateFlow()

    fun caution(): StateFlow<BulkGiftCaution> = caution.asStateFlow()

    fun giftEvents(): SharedFlow<GiftEvent> = giftEvents.asSharedFlow()

    /**
     * Loads the room's gift list and the user's gifts (room id from the host's "room_id"), and
     * shows the bulk gift intro until it has been dismissed once.
     */
    fun load() {
        showIntro.value = !giftBoxPref.bulkGiftIntroDialogDisplayed()
        val roomId = savedStateHandle.get<Int>("room_id") ?: return
        viewModelScope.launch {
            val requests = arrayListOf(BatchRequestInfo.makeRequestInfoGiftList(1, roomId))
            when (val result = liveRoomApi.fetchBatchRequests(requests)) {
                is ApiResult.Success -> result.data.filterNot { it.hasError() }
                    .filterIsInstance<BatchRequestResponse.GiftListResponse>()
                    .firstOrNull()?.result?.let { giftList.value = it }
                is ApiResult.Error -> AppLogger.logBreadcrumb("gift list: ${result.message}")
            }
            runCatching { liveCurrentUserRepository.loadCurrentUser(roomId) }
                .onFailure { AppLogger.logBreadcrumb("current user: ${it.message}") }
        }
    }

    fun setRoomId(roomId: Int) = savedStateHandle.set("room_id", roomId)

    /** The room's gift list as the room's own load brought it, so that the box has it at its first open. */
    fun setGiftList(list: GiftList) {
        giftList.value = list
    }

    fun set(gift: Gift) {
        selectedGift = gift
    }

    fun showBulkGiftCountSelector() {
        val gift = selectedGift ?: return
        val freeCount = userGifts()[gift.gift_id]?.freeNum ?: 0
        bulkGiftCountState.value = BulkGiftCountState(true, freeCount > 0, gift, freeCount)
    }

    fun hideBulkGiftCountSelector() {
        bulkGiftCountState.update { it.copy(isVisible = false) }
    }

    fun selectBulkGiftCount(count: Int) {
        request(count, freeGift = false)
    }

    fun selectBulkGiftingFree(count: Int) {
        request(count, freeGift = true)
    }

    /** A single gift goes out at once; a bulk one asks first, until the caution is turned off. */
    private fun request(count: Int, freeGift: Boolean) {
        val gift = bulkGiftCountState.value.gift ?: return
        val request = BulkGiftCaution(count, gift, freeGift)
        if (count <= 1 || giftBoxPref.bulkGiftCautionDialogHidden()) send(request) else caution.value = request
    }

    fun toggleBulkGiftCautionDoNotShowAgain() {
        giftBoxPref.setBulkGiftCautionDialogHidden(!giftBoxPref.bulkGiftCautionDialogHidden())
    }

    fun confirmBulkGiftCaution() {
        send(caution.value)
        caution.value = BulkGiftCaution()
    }

    fun dismissBulkGiftCaution() {
        caution.value = BulkGiftCaution()
    }

    fun dismissBulkGiftIntroDialog() {
        giftBoxPref.setBulkGiftIntroDialogDisplayed()
        showIntro.value = false
    }

    private fun send(request: BulkGiftCaution) {
        val gift = request.item ?: return
        giftEvents.tryEmit(GiftEvent(gift, request.amount, request.freeGift))
        hideBulkGiftCountSelector()
    }
}
