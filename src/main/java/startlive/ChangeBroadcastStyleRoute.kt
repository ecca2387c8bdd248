/*
 * A serializable navigation route carrying a BroadcastStyle, serialized under the fixed SerialName
 * rather than its Kotlin class name.
 */
package startlive

import navigation.Route
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("jp.obtarel.showroom.feature.startlive.ChangeBroadcastStyleRoute")
data class ChangeBroadcastStyleRoute(
    val broadcastStyle: BroadcastStyle
) : Route
