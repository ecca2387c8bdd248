/*
 * Models loading the filter list as Loading, Idle or Success; only Success carries data, a list of
 * XmagicFilterItem that may be empty.
 */
package app.beauty.effects

import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem

sealed class FilterListState {
    object Loading : FilterListState()
    object Idle : FilterListState()
    data class Success(val filterList: List<XmagicFilterItem>) :
        FilterListState()
}
