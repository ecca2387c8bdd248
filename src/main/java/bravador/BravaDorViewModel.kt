/*
 * Merges the live data store's support entry and room profile into one state holding room id,
 * support, ownership and thumbnails, shared while observed.
 */
package bravador

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import app.util3.UserHelper

class BravaDorViewModel(
    private val userHelper: UserHelper,
    liveDataStore: LiveDataStore,
) : ViewModel() {

    /**
     * Until a non-null profile and a support emission both arrive, observers see the initial state
     * with isOwner false.
     */
    val uiState: StateFlow<BravaDorUiState> =
        combine(
            liveDataStore.eventAndSupportFlow,
            liveDataStore.profileFlow.filterNotNull(),
        ) { eventAndSupport, profile ->
            BravaDorUiState(
                roomId = profile.room_id,
                support = eventAndSupport?.support,
                isOwner = userHelper.isRoomOwnerOf(profile.room_id),
                roomThumbnail = profile.image ?: "",
                roomThumbnailSquare = profile.image_square,
            )
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(), BravaDorUiState(
                isOwner = false,
            )
        )
}
