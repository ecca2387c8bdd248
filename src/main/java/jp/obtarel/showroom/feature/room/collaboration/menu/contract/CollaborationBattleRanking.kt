package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.google.gson.annotations.SerializedName

/**
 * コラボ配信 ライバー 対面ライバー中の順位
 * @param enterRoomBattlePoint 入室ルームのバトルポイント
 * @param opponentRoomBattlePoint 対面ライバーのルームのバトルポイント
 */
data class CollaborationBattleRanking(
    @SerializedName("erbp") val enterRoomBattlePoint: Long,
    @SerializedName("orbp") val opponentRoomBattlePoint: Long,
    @SerializedName("ur") val userRanking: List<UserRank>,
    @SerializedName("our") val ourUserRanking: List<UserRank>,
    @SerializedName("aura_level") val auraLevel: Int = 0
) {}
