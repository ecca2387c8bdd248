package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.google.gson.annotations.SerializedName as JsonField

/**
 * コラボ配信 ライバー 対面ライバー中の順位
 * @param enterRoomBattlePoint 入室ルームのバトルポイント
 * @param opponentRoomBattlePoint 対面ライバーのルームのバトルポイント
 */
data class CollaborationBattleRanking(
    @JsonField("erbp") val enterRoomBattlePoint: Long,
    @JsonField("orbp") val opponentRoomBattlePoint: Long,
    @JsonField("ur") val userRanking: List<UserRank>,
    @JsonField("our") val ourUserRanking: List<UserRank>,
    @JsonField("aura_level") val auraLevel: Int = 0
) {}
