/*
 * Immutable screen snapshot, defaulting to an empty list and user id 0.
 */
package app.velbefen

import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen

data class VelbeFenUiState(
    val supportList: List<Pair<Int, VelbeFen>> = emptyList(),
    val userId: Int = 0
)
