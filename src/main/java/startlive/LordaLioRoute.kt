/*
 * Serializable navigation destination whose only argument is a Boolean flag, under an explicitly
 * set serialized name.
 */
package startlive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.LordaLioRoute")
data class LordaLioRoute(val isBeginner: Boolean) : Route
