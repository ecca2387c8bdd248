/*
 * Holds the medal list shown by the UI, empty by default.
 */
package feature.medal

import jp.obtarel.showroom.data.source.remote.net.value.MedalItem

data class MedalUiModel(
    val medalList: List<MedalItem> = emptyList(),
)
