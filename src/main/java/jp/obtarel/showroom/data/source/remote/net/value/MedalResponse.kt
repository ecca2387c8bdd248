/*
 * Groups two MedalItem lists from the JSON keys wearing_medals and medal_list, each empty by
 * default.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class MedalResponse(
    @JsonProperty("wearing_medals")
    val wearingMedals: List<MedalItem> = emptyList(),

    @JsonProperty("medal_list")
    val medalList: List<MedalItem> = emptyList()
) : Serializable
