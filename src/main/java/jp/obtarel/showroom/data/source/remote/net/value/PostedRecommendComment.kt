/*
 * Carries a posted recommend comment from JSON, exposing its raw integer status only as a
 * CommentReviewStatus.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class PostedRecommendComment(
    @JsonProperty("comment")
    val comment: String = "",
    @JsonProperty("status")
    private val _status: Int = -1,
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("avatar_url")
    val avatarUrl: String = "",
    @JsonProperty("created_at")
    val createdAt: Long = -1,
    @JsonProperty("updated_at")
    val updatedAt: Long = -1,
) : Serializable {
    /**
     * Computed once, on first read, from _status; as a body property it is left out of equals,
     * hashCode and copy.
     */
    val status: CommentReviewStatus by lazy { CommentReviewStatus.getStatus(_status) }
}
