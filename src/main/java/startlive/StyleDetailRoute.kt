/*
 * Names a navigation destination for one broadcast style's details.
 */
package startlive

import navigation.Route
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the encoded route name from depending on this package.
 */
@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.StyleDetailRoute")
data class StyleDetailRoute(val broadcastStyle: BroadcastStyle) : Route
