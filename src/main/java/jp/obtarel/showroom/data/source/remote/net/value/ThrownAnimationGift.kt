/*
 * Maps the short JSON keys ai, at, s, n and created_at onto mutable Int fields.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * None of the five fields has a default, so every one must be supplied at construction.
 */
data class ThrownAnimationGift(
    @JsonProperty("ai")
    var animationId: Int,
    @JsonProperty("at") var animationType: Int,
    @JsonProperty("s")
    var second: Int,
    @JsonProperty("n")
    var number: Int,
    @JsonProperty("created_at")
    var createdAt: Int
) : Serializable
