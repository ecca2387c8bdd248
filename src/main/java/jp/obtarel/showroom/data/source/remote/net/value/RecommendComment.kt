/*
 * Holds one comment from JSON with a creation value, text and user; a missing user key yields a
 * new RecommendCommentUser instead of null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Fields are var, so an instance can be changed after it is built.
 */
data class RecommendComment(
    @JsonProperty("created_at") var createdAt: Int = 0,
    @JsonProperty("comment") var comment: String = "",
    @JsonProperty("user") var user: RecommendCommentUser = RecommendCommentUser()
) : Serializable
