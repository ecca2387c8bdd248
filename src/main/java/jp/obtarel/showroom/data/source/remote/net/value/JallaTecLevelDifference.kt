package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Filled from the "user" object of JallaTecSummary. With every field defaulted to 0, a missing
 * level reads the same as a real level 0.
 */
data class JallaTecLevelDifference(
    @JsonProperty("before_level")
    val beforeLevel: Int = 0,
    @JsonProperty("title_id")
    val titleId: Int = 0,
    @JsonProperty("current_level")
    val currentLevel: Int = 0,
) : Serializable
