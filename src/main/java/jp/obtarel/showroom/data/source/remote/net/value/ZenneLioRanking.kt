/*
 * Maps a ranking response: the contributor list, the entry under key me, my_point and its event.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ZenneLioRanking(
    @JsonProperty("ranking")
    val rankingList: List<ContributionUser> = emptyList(),
    @JsonProperty("me")
    val me: ContributionUser? = null,
    @JsonProperty("my_point")
    val myPoint: Int = 0,
    @JsonProperty("event")
    val event: Event,
): Serializable
