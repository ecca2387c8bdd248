/*
 * One user's battle ranking entry, read by Jackson from snake_case JSON keys and Serializable so
 * it can be passed around whole.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class BattleRankingUser(
    @JsonProperty("user_id")
    val userId: Int = 0,
    @JsonProperty("gift_point")
    val giftPoint: Long = 0,
    @JsonProperty("rank")
    val rank: Int = 0,
    @JsonProperty("avatar_url")
    val avatarUrl: String = ""
) : Serializable
