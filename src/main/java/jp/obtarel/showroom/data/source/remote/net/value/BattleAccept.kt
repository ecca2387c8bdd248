/*
 * Gson-mapped message that accepts a collaboration battle, carrying its session id, end time,
 * battle type and fever periods; unlike the Jackson-based neighbours it binds keys through
 * @SerializedName.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.FeverPeriod
import com.google.gson.annotations.SerializedName

data class BattleAccept(
        @SerializedName("t") val t: Int,
        @SerializedName("collaboration_battle_session_id") val collaborationBattleSessionId: Int,
        @SerializedName("battle_end_at") val battleEndAt: Long,
        @SerializedName("battle_type") val battleType: Int,
        @SerializedName("fever_periods") val feverPeriods: List<FeverPeriod> = listOf(),
)
