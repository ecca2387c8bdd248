/*
 * Wraps the recommend_comments JSON list, defaulting to an empty list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendCommentsResponse(
    @JsonProperty("recommend_comments")
    val recommend_comments: List<RecommendComment> = emptyList(),
)
