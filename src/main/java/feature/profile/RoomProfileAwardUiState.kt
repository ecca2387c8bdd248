/*
 * Holds the award list screen state as a flow of paged event awards, which defaults to an empty
 * PagingData.
 */
package feature.profile

import jp.obtarel.showroom.data.source.remote.net.value.EventAwardSeparators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.paging.PagingData
data class RoomProfileAwardUiState(
    val eventAwardPaginatedList: Flow<PagingData<EventAwardSeparators>> =
        MutableStateFlow(PagingData.empty()),
)
