/*
 * One recommended comment parsed from JSON: an id, an integer comment type and its value, all
 * required.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecommendedLiveComment(
    @JsonProperty("recommend_comment_id")
    val recommendCommentId: Int,
    @JsonProperty("comment_type")
    val commentType: Int,
    @JsonProperty("value")
    val value: String,
) : Serializable
