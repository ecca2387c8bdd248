/*
 * Holds the ranking data, null until loaded, and a loading flag that starts as true.
 */
package app.bralevo

import jp.obtarel.showroom.data.source.remote.net.value.BraleVo

data class BraleVoUiState(
    val rankingData: BraleVo? = null,
    val isLoading: Boolean = true
)
