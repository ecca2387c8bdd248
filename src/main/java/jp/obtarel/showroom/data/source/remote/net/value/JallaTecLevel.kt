/*
 * Holds a level and title id, plus an optional next level that defaults to null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class JallaTecLevel(
    val level: Int = 0,
    @JsonProperty("title_id") val titleId: Int = 0,
    @JsonProperty("next_level") val nextLevel: JallaTecNextLevel? = null
) : Serializable
