/*
 * Holds one battle's outcome, with each field bound by Jackson to a snake_case JSON key. Every
 * field has a Kotlin default, so the class can also be built with no arguments.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The point totals are Long values. The two ranking lists default to null rather than to an empty
 * list.
 */
data class BattleResult(
    @param:JsonProperty("is_win")
    val isWin: Boolean = false,
    @param:JsonProperty("entry_room_battle_point")
    val entryRoomBattlePoint: Long = 0L,
    @param:JsonProperty("opponent_room_battle_point")
    val opponentRoomBattlePoint: Long = 0L,
    @param:JsonProperty("user_ranking")
    val userRanking: List<BattleUserRanking>? = null,
    @param:JsonProperty("opponent_user_ranking")
    val opponentUserRanking: List<BattleUserRanking>? = null
)
