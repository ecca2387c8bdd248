/*
 * Wraps the presetItems JSON array as a list of PresetItem entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class PresetListItem(
    @JsonProperty("presetItems")
    val presetList: List<PresetItem>
)
