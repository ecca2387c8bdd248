package app.battle

import app.battle.invite.BattleEntryStatus
import battle.invite.BattleVisibility
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.FeverPeriod

/**
 * バトル状態
 *
 * @property battleEntryStatus バトルエントリーステータス
 * @property collaborationBattleInviteId コラボバトル招待ID
 * @property battleTime バトル時間
 * @property battleFeverState フィーバーライン表示・非表示状態
 * @property battleProgressState バトル進捗状態
 * @property battleFaceState 選手の表情状態
 * @property battleType バトルタイプ
 * @property auraLevel オーラレベル
 * @property isCollaborationBattle コラボレーションバトルかどうか
 * @property collaborationBattleSessionId コラボレーションバトルセッションID
 * @property battleEndAt バトル終了時刻
 * @property feverEndAt フィーバーライン終了時刻
 * @property feverMagnification フィーバー倍率
 * @property feverPeriods フィーバー発生期間
 * @property entryRoomBattlePoint 自分自身の部屋のポイント
 * @property opponentRoomBattlePoint 相手の部屋のポイント
 * @property battleResult バトル結果
 * @property sellaTiaUserRankingUiState VSタブランキングUIステート
 * @property top3UserRanking 自分の部屋での上位3名
 * @property opponentTop3UserRanking 対戦相手の部屋での上位3名
 * @property isLoading 通信中かどうか
 * @property error エラー情報
 * @property shouldShowResultDialog バトル結果ダイアログを表示するかどうか
 * @property hasShownResultDialog バトル結果ダイアログが既に表示されたかどうか
 * @property isCollaborationResult バトル結果がコラボバトルのものかどうか
 * @property shouldShowShortBattleStart 短縮バトル開始案内を表示するかどうか
 * @property fendanoBattleButtonState 修羅バトルボタンの状態
 * @property fendanoBattleSelfRemainingBattleCount 修羅バトルの自分の残り回数
 * @property hasFinishedNormalBattle 通常バトルが終了したかどうか
 */
data class BattleState(
    val battleEntryStatus: BattleEntryStatus = BattleEntryStatus.INVITE,
    val collaborationBattleInviteId: Int = 0,
    val battleTime: Long = 0L,
    val battleFeverState: BattleFeverState = BattleFeverState.NONE,
    val battleProgressState: BattleProgressState = BattleProgressState.NONE,
    val battleFaceState: BattleFaceState = BattleFaceState.NORMAL,
    val battleType: BattleType = BattleType.NORMAL,
    val auraLevel: Int = 0,
    val isCollaborationBattle: Boolean = false,
    val collaborationBattleSessionId: Int = 0,
    val battleEndAt: Long = 0L,
    val feverEndAt: Long = 0L,
    val feverMagnification: Double = 0.0,
    val feverPeriods: List<FeverPeriod> = emptyList(),
    val entryRoomBattlePoint: Long = 0L,
    val opponentRoomBattlePoint: Long = 0L,
    val battleResult: BcsvrBattleResult = BcsvrBattleResult.INITIAL,
    val sellaTiaUserRankingUiState: SellaTiaUserRankingUiState = SellaTiaUserRankingUiState(),
    val top3UserRanking: List<BattleRankingUserData> = emptyList(),
    val opponentTop3UserRanking: List<BattleRankingUserData> = emptyList(),
    var isLoading: Boolean = false,
    val error: ApiError? = null,
    val shouldShowResultDialog: Boolean = false,
    val hasShownResultDialog: Boolean = false,
    val isCollaborationResult: Boolean = false,
    val shouldShowShortBattleStart: Boolean = false,
    val fendanoBattleButtonState: BattleVisibility = BattleVisibility.HIDDEN,
    val fendanoBattleSelfRemainingBattleCount: Int = 0,
    val hasFinishedNormalBattle: Boolean = false,
)
