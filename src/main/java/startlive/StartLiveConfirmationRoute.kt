/*
 * Serializable navigation destination carrying room id, restart flag, price and a room type that
 * may be null.
 */
package startlive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.StartLiveConfirmationRoute")
data class StartLiveConfirmationRoute(
    val roomId: Int,
    val isRestart: Boolean,
    val roomType: Int?,
    val price: Int
) : Route
