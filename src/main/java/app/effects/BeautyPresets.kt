/*
 * Builds a fixed beauty list of four properties and two groups in a set order.
 */
package app.effects

import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyGroup
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyListItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyProperty

fun createBeautyList(): XmagicBeautyListItem {
    return XmagicBeautyListItem(
        listOf<XmagicBeautyItem>(
            XmagicBeautyProperty("name1", "ic_preset_ff_shade", "", 0, 0, 100),
            XmagicBeautyGroup("name2", "name2", emptyList(), 0),
            XmagicBeautyProperty("name3", "ic_preset_ff_shade", "", 0, 0, 100),
            XmagicBeautyProperty("name4", "ic_preset_ff_shade", "", 0, 0, 100),
            XmagicBeautyProperty("name5", "ic_preset_ff_shade", "", 0, 0, 100),
            XmagicBeautyGroup("name6", "name6", emptyList(), 0),
        )
    )
}
