/*
 * Jackson-mapped battle ranking update with two room point totals and a top-user list, defaulting
 * to zero and empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class BattleRankingUpdate(
        @JsonProperty("erbp") val enterRoomBattlePoint: Long = 0,
        @JsonProperty("orbp") val otherRoomBattlePoint: Long = 0,
        @JsonProperty("ur") val topUserList: List<BattleRankingUser> = listOf()
) : Serializable
