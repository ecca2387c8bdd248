/*
 * Pairs a gift and its id with a ProjectileState value.
 */
package app.gift

import app.room.ui.ProjectileState
import jp.obtarel.showroom.data.source.remote.net.value.Gift

class GiftEntry(
    val giftId: Int,
    val gift: Gift,
    val param: ProjectileState
)
