/*
 * Jackson-mapped position block for one animation, read from JSON keys "c" (an array of int
 * arrays) and "r".
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AnimationPositionResponse(
        @JsonProperty("c") val c: Array<IntArray>,
        @JsonProperty("r") val r: IntArray
) : Serializable
