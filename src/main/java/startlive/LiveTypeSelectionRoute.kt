/*
 * Serializable navigation destination that passes three independent Boolean flags as its
 * arguments, under an explicitly fixed serialized name.
 */
package startlive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.LiveTypeSelectionRoute")
data class LiveTypeSelectionRoute(val canPaidLive: Boolean, val canDiscoveryLive: Boolean, val canBeginnersLive: Boolean) : Route
