/*
 * Holds the result of a finished live broadcast as Jackson reads it from JSON, with each property
 * mapped from a snake_case key and given a default for when that key is absent. The aggregation
 * status is not read directly but goes through ShowGradeStatusDeserializer into a ShowGradeStatus,
 * falling back to ShowGradeStatus.None. The computed properties below have getters only and no
 * backing fields, so each read works from the current constructor values: one regroups the room
 * grade fields into a ShowGrade, and the others sum time or point fields or test the limited-time
 * bonus.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import app.deserializer.ShowGradeStatusDeserializer
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable

/**
 * resultMessage is the only parameter without a default, so it must always be given when
 * constructing. live_start and live_end default to -1 while other numbers default to 0, so a
 * missing time can be told apart from a zero time.
 */
data class LiveResult(
    @JsonProperty("result_message") val resultMessage: String,
    @JsonProperty("live_start") val liveStartAt: Int = -1,                          // 開始時刻
    @JsonProperty("live_end") val liveEndAt: Int = -1,                              // 終了時刻
    @JsonProperty("show_rank_subdivided") val showRankDetail: String = "",          // ショーランク詳細
    @JsonProperty("show_rank") val showRank: String = "",                           // ショーランク
    @JsonProperty("league_id") val leagueId: Int = 0,                               // リーグID
    @JsonProperty("league_label_url") val leagueLabelUrl: String = "",              // リーグのラベル画像URL
    @JsonProperty("show_point") val showPoint: Int = 0,                             // ショーポイント
    @JsonProperty("event_bonus") val eventBonus: Int = 0,                           // イベントボーナス
    @JsonProperty("performance_bonus") val performanceBonus: Int = 0,               // パフォーマンス賞
    @JsonProperty("view_uu") val viewUU: Int = 0,                                   // 視聴UU
    @JsonProperty("comment_num") val commentNum: Int = 0,                           // コメント数
    @JsonProperty("limited_bonus") val limitedBonus: Int = 0,                       // 限定時間特典
    @JsonProperty("current_room_grade_id") val currentRoomGradeId: Int = 0,         // ルームグレードID
    @JsonProperty("image_url") val imageUrl: String = "",                           // 画像URL
    @JsonProperty("frame_image_url") val frameImageUrl: String = "",                // フレーム画像URL
    @JsonProperty("remaining_seconds") val remainingSeconds: Long = 0L,             // 残り時間(秒)
    @JsonProperty("aggregation_status") @JsonDeserialize(using = ShowGradeStatusDeserializer::class) val aggregationStatus: ShowGradeStatus = ShowGradeStatus.None,   // 集計ステータス
    @JsonProperty("room_grade_meter_position") val progress: Int = 0,               // 進捗
    @JsonProperty("score") val score: Int = 0,                  // 現在のスコア
    @JsonProperty("room_grade_name") val roomGradeName: String = "",                // ルームグレード名
    @JsonProperty("room_grade_list") val roomGradeList: List<ShowGradeMeterItem> = emptyList(),                     // ゲージの配列
    @JsonProperty("room_grade_border_list") val roomGradeBorderList: List<ShowGradeBorderItem> = emptyList(),       // ルームグレード境界配列
    @JsonProperty("starting_room_grade_id") val startingRoomGradeId: Int = 0,       // 開始時点のルームグレードID
    @JsonProperty("starting_room_grade_image_url") val startingRoomGradeImageUrl: String = "",  // 開始時点の画像URL
    @JsonProperty("starting_room_grade_frame_image_url") val startingRoomGradeFrameUrl: String = "",
    @JsonProperty("exist_last_week_room_grade") val existLastWeekRoomGrade: Boolean = false,  // 先週のルームグレードが存在するか否か
    @JsonProperty("room_grade_before_aggregation") val roomGradeBeforeAggregation: String = "",  // 集計前のルームグレード名
    @JsonProperty("last_week_score") val lastWeekScore: Int = 0,                    // 先週のスコア
    @JsonProperty("room_grade_after_aggregation") val roomGradeAfterAggregation: String = "",    // 集計後のルームグレード名
    @JsonProperty("is_displayed") val isDisplayed: Boolean = false,
    @JsonProperty("is_age_regulation") val isAgeRegulation: Int = 0,                // 年齢制限
    @JsonProperty("forced_termination_reason_text") val forcedTerminationReasonText: String = "",    // 強制終了理由テキスト
    @JsonProperty("is_show_rank_excluded_room") val isShowRankExcludedRoom: Boolean = false,   // ショーランク対象外ルームか否か
    @JsonProperty("non_battle_live_time") val nonBattleLiveTime: Int = 0,           // 非対戦配信時間
    @JsonProperty("battle_live_time") val battleLiveTime: Int = 0,                  // 対戦配信時間
    @JsonProperty("total_gift_num") val totalGiftNum: Int = 0,                      // 合計ギフト数
    @JsonProperty("non_battle_gift_num") val nonBattleGiftNum: Int = 0,             // 非対戦ギフト数
    @JsonProperty("battle_gift_num") val battleGiftNum: Int = 0,                    // 対戦ギフト数
    @JsonProperty("total_battle_point") val totalBattlePoint: Int = 0,              // 対戦ポイント合計
    @JsonProperty("total_battle_count") val totalBattleCount: Int = 0,              // 対戦回数
    @JsonProperty("battle_win_count") val battleWinCount: Int = 0,                  // 対戦勝利数
    @JsonProperty("battle_lose_count") val battleLoseCount: Int = 0,                // 対戦敗北数
    @JsonProperty("has_battled") val hasBattled: Boolean = false,                   // 対戦があったかどうか
    @JsonProperty("live_contribution_ranking") val liveContributionRanking: List<LiveContributionRanking> = emptyList()  //貢献ユーザーランキング
) : Serializable {

    // Each access builds a new ShowGrade, and nothing is cached. The lists are handed over as the
    // same references, not copied. Show rank, league and battle fields are not carried into it.
    val showGradeData: ShowGrade
        get() {
            // progress is passed as roomGradeMeterPosition, matching its JSON key
            // room_grade_meter_position, and startingRoomGradeFrameUrl feeds
            // startingRoomGradeFrameImageUrl, so the names differ on the two sides.
            return ShowGrade(
                currentRoomGradeId = currentRoomGradeId,
                imageUrl = imageUrl,
                frameImageUrl = frameImageUrl,
                remainingSeconds = remainingSeconds,
                aggregationStatus = aggregationStatus,
                roomGradeMeterPosition = progress,
                score = score,
                roomGradeList = roomGradeList,
                roomGradeBorderList = roomGradeBorderList,
                startingRoomGradeId = startingRoomGradeId,
                startingRoomGradeImageUrl = startingRoomGradeImageUrl,
                startingRoomGradeFrameImageUrl = startingRoomGradeFrameUrl,
                roomGradeName = roomGradeName,
                existLastWeekRoomGrade = existLastWeekRoomGrade,
                roomGradeBeforeAggregation = roomGradeBeforeAggregation,
                lastWeekScore = lastWeekScore,
                roomGradeAfterAggregation = roomGradeAfterAggregation,
                isDisplayed = isDisplayed
            )
        }

    // Total broadcast time across both modes, in the same unit as the two source fields.
    val totalLiveTime: Int
        get() {
            // For example, nonBattleLiveTime 1200 and battleLiveTime 300 give 1500. The Int sum
            // wraps silently on overflow.
            return nonBattleLiveTime + battleLiveTime
        }

    // Total points earned in the broadcast. totalBattlePoint is kept apart and is not part of this
    // sum.
    val totalPoint: Int
        get() {
            // For example, showPoint 100, eventBonus 20, performanceBonus 5 and limitedBonus 10
            // give 135. With every field at its default, the result is 0. The Int sum wraps
            // silently on overflow.
            return showPoint + eventBonus + performanceBonus + limitedBonus
        }

    // True only for a positive limitedBonus, so the default 0, or any negative value, gives false.
    val isShowLimitedTimeBonus: Boolean
        get() = limitedBonus > 0
}
