/*
 * Serializable navigation destination carrying the chosen live type, with its serialized type name
 * fixed explicitly.
 */
package startlive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.LiveDescriptionRoute")
data class LiveDescriptionRoute(val liveType: LiveType) : Route
