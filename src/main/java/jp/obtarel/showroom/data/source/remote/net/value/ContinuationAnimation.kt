/*
 * Holds three mutable integers read from the JSON keys "ai", "s" and "created_at"; none has a
 * default.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ContinuationAnimation(
    @JsonProperty("ai") var ai: Int,
    @JsonProperty("s") var s: Int,
    @JsonProperty("created_at") var created_at: Int
) : Serializable
