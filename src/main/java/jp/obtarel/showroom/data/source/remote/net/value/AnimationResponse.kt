/*
 * Jackson-mapped animation entry that nests one AnimationPositionResponse and appears as an
 * element of AnimationListResponse.list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AnimationResponse(
        @JsonProperty("ai") val ai: Int,
        @JsonProperty("at") val at: Int,
        @JsonProperty("p") val p: AnimationPositionResponse,
        @JsonProperty("i") val i: Array<Int?>,
        @JsonProperty("sn") val sn: Int,
        @JsonProperty("priority") val priority: Int,
        @JsonProperty("sp_scale") val sp_scale: String = "1.0",
        @JsonProperty("is_lottery") val is_lottery: Int = 0
) : Serializable
