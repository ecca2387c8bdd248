/*
 * A serializable navigation route carrying the event image, an optional room type, the price and
 * the broadcast style as plain values.
 */
package startlive

import navigation.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.EventConfirmationRoute")
data class EventConfirmationRoute(
    val eventImage: String,
    val roomType: Int?,
    val price: Int,
    val broadcastStyle: Int
) : Route
