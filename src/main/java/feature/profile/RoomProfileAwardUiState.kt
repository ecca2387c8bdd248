package feature.profile

import jp.obtarel.showroom.data.source.remote.net.value.EventAwardSeparators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import oa.s0_2

data class RoomProfileAwardUiState(
    val eventAwardPaginatedList: Flow<s0_2<EventAwardSeparators>> =
        MutableStateFlow(s0_2.e.a()),
)
