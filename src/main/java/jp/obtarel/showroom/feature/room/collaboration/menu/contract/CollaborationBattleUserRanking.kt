/*
 * Holds a battle user ranking list bound to the JSON key user_ranking; it is empty by default and
 * Serializable.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class CollaborationBattleUserRanking(
    @JsonProperty("user_ranking") val userRanking: List<BattleUserRanking> = emptyList()
) : Serializable
