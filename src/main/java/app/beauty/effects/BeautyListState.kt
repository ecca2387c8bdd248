/*
 * Models loading a beauty list as Loading, Idle or Success; only Success carries data, a single
 * XmagicBeautyListItem.
 */
package app.beauty.effects

import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyListItem

sealed class BeautyListState {
    object Loading : BeautyListState()
    object Idle : BeautyListState()
    data class Success(val beautyList: XmagicBeautyListItem) :
        BeautyListState()
}
