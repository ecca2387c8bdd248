/*
 * Groups a collaboration battle's session ids, end times, fever periods and current and previous
 * results, with each field bound by Jackson to a snake_case JSON key.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * battleType and auraLevel stay plain Ints rather than enums. With no arguments,
 * isCollaborationBattle is false, every id and time is zero, feverPeriods is empty and both
 * results are null.
 */
data class CollaborationBattleInfo(
    @param:JsonProperty("is_collaboration_battle")
    val isCollaborationBattle: Boolean = false,
    @param:JsonProperty("collaboration_battle_session_id")
    val collaborationBattleSessionId: Int = 0,
    @param:JsonProperty("previous_collaboration_battle_session_id")
    val previousCollaborationBattleSessionId: Int = 0,
    @param:JsonProperty("break_time_end_at")
    val breakTimeEndAt: Long = 0L,
    @param:JsonProperty("battle_end_at")
    val battleEndAt: Long = 0L,
    @param:JsonProperty("fever_periods")
    val feverPeriods: List<FeverPeriod> = emptyList(),
    @param:JsonProperty("current_battle_result")
    val currentBattleResult: BattleResult? = null,
    @param:JsonProperty("previous_battle_result")
    val previousBattleResult: BattleResult? = null,
    @param:JsonProperty("battle_type")
    val battleType: Int = 0,
    @param:JsonProperty("aura_level")
    val auraLevel: Int = 0
)
