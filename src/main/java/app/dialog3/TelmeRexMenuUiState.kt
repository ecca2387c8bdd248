/*
 * Immutable menu state that pairs TelmeRex data with the room's optional event data.
 */
package app.dialog3

import jp.obtarel.showroom.data.source.remote.net.value.EventData
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

data class TelmeRexMenuUiState(
    val telmeRex: TelmeRex = TelmeRex(),
    val eventData: EventData? = null,
)
