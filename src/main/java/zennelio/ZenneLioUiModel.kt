/*
 * UI state for the ZenneLio ranking: it starts in loading, with no data, as non-owner.
 */
package zennelio

import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking

data class ZenneLioUiModel(
    val contributionData: ZenneLioRanking? = null,
    val isLoading: Boolean = true,
    val isOwner: Boolean = false,
)
