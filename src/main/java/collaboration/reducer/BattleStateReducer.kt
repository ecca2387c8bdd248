/*
 * Turns each BattleIntent into a new BattleState by copying the current state, so the result
 * depends only on the state, the intent and the server clock. The clock-based helpers
 * resolveBattlePhase and resolveResultStatus are why the same intent can yield a different phase
 * or face depending on when reduce runs. Fever periods, battle end time and battleResult are
 * stored by the accept, fetch and result intents, and UpdateBattleState re-derives phase, face and
 * fever from them. The session id stored by accept and fetch gates later user-ranking responses.
 */
package collaboration.reducer

import app.battle.BattleFaceState
import app.battle.BattleFeverState
import app.battle.BattleProgress
import app.battle.BattleRankingUserData
import app.battle.BattleState
import app.battle.BattleTab
import app.battle.BattleType
import app.collaboration.intent.BattleIntent
import app.battle.invite.BattleEntryStatus
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.data.source.remote.net.value.UserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.FeverPeriod
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.UserRank
import battle.invite.BattleVisibility
import app.util3.DateTimeUtils

/**
 * バトル状態 Reducer
 *
 * when による分岐で状態遷移を一元管理する。
 */
class BattleStateReducer {
    companion object

    /** 終了間近と判定するまでの残り秒数。 */
    private val endSoonSeconds: Int = 10

    /** [FeverPeriod] の開始時刻をミリ秒で返す。 */
    private val FeverPeriod.feverStartAtMS: Long get() = feverStartAt * 1000L

    /** [FeverPeriod] の終了時刻をミリ秒で返す。 */
    private val FeverPeriod.feverEndAtMS: Long get() = feverEndAt * 1000L

    /** 現在有効な [FeverPeriod] を抽出する。 */
    fun findActiveFeverPeriod(feverPeriods: List<FeverPeriod>): FeverPeriod? {
        // Server time is used rather than the device clock, so the fever window matches the
        // server's. Periods carry seconds, which the two extension properties turn into
        // milliseconds.
        val nowMillis = DateTimeUtils.getServerTimeMillis()
        // The start is inclusive and the end exclusive: for a period of 100 to 200 seconds, 199999
        // ms is active and 200000 ms is not. If periods overlap, the first in list order wins. An
        // empty list or no match gives null, which callers turn into feverEndAt 0 and
        // magnification 1.0.
        return feverPeriods.firstOrNull { period ->
            period.feverStartAtMS <= nowMillis &&
                nowMillis < period.feverEndAtMS
        }
    }

    /**
     * 状態遷移を適用して新しい [BattleState] を返す。
     */
    fun reduce(state: BattleState, event: BattleIntent): BattleState =
        when (val e = event) {

            // ─── 招待確定 ───────────────────────
            // バトル開始状態を初期化
            is BattleIntent.UpdateBattleAccept -> {
                // Fever is taken from the accept payload, not from state.feverPeriods, because
                // that field is replaced by the payload in the same copy.
                val activeFeverPeriod = findActiveFeverPeriod(e.battleAccept.feverPeriods)
                // With the collaboration flag set and breakEndAt 0, the phase can only be
                // IN_PROGRESS, END_SOON or BEFORE_RESULT. The face can only be NORMAL or ENTREATY,
                // so the old result's isWin passed here cannot change it.
                state.copy(
                    battleEntryStatus = BattleEntryStatus.INVITE,
                    battleFeverState = BattleFeverState.fromFeverPeriod(activeFeverPeriod),
                    battleProgressState = resolveBattlePhase(
                        isCollaborationBattle = true,
                        battleEndTime = e.battleAccept.battleEndAt,
                        breakEndAt = 0L,
                    ),
                    battleFaceState = resolveResultStatus(
                        isCollaborationBattle = true,
                        battleEndTime = e.battleAccept.battleEndAt,
                        isWin = state.battleResult.isWin,
                    ),
                    battleType = BattleType.fromValue(e.battleAccept.battleType),
                    auraLevel = 0,
                    isCollaborationBattle = true,
                    collaborationBattleSessionId = e.battleAccept.collaborationBattleSessionId,
                    battleEndAt = e.battleAccept.battleEndAt,
                    feverEndAt = activeFeverPeriod?.feverEndAt ?: 0L,
                    feverMagnification = activeFeverPeriod?.magnification ?: 1.0,
                    feverPeriods = e.battleAccept.feverPeriods,
                    entryRoomBattlePoint = 0,
                    opponentRoomBattlePoint = 0,
                    // 招待確定直後は初期バトル結果に戻す。
                    battleResult = BcsvrBattleResult.INITIAL,
                    sellaTiaUserRankingUiState = state.sellaTiaUserRankingUiState.copy(
                        selectedTab = BattleTab.ENTRY,
                        userRanking = CollaborationBattleUserRanking(userRanking = emptyList()),
                        opponentUserRanking = CollaborationBattleUserRanking(userRanking = emptyList()),
                    ),
                    top3UserRanking = emptyList(),
                    opponentTop3UserRanking = emptyList(),
                    hasShownResultDialog = false,
                )
            }

            // ─── バトル情報取得 ────────────────────────────
            // 取得したバトル情報で進行状態や集計値を更新する。
            is BattleIntent.FetchCollaborationBattleInfo -> {
                val info = e.info
                val activeFeverPeriod = findActiveFeverPeriod(info.feverPeriods)
                // For a collaboration battle the current result is used; otherwise the previous
                // battle's result is used. If it is null, the result becomes INITIAL, both point
                // fields become 0 and both top-3 lists become empty.
                val previousBattleResult =
                    if (info.isCollaborationBattle) {
                        info.currentBattleResult
                    } else {
                        info.previousBattleResult
                    }
                // toBcsvrBattleResult stores info.breakTimeEndAt inside the result. Later
                // UpdateBattleState calls read the break end from battleResult, not from info.
                val resolvedBattleResult =
                    previousBattleResult?.let { result ->
                        result.toBcsvrBattleResult(info.breakTimeEndAt)
                    } ?: BcsvrBattleResult.INITIAL
                // When a ranking response is present, its users replace the userRankings built
                // from the result. They are sorted by ascending rank and cut to ten, so a list of
                // 15 users keeps ranks 1 to 10. Without a response, the result's own ranking list
                // stays.
                val mergedWithRanking =
                    e.resultUserRanking?.let { ranking ->
                        resolvedBattleResult
                            .copy(
                                userRankings = ranking.userRanking
                                    .sortedWith(RankingComparator())
                                    .take(10)
                                    .toUserRankings(),
                            )
                    } ?: resolvedBattleResult
                val resolvedBattlePhase = resolveBattlePhase(
                    isCollaborationBattle = info.isCollaborationBattle,
                    battleEndTime = info.battleEndAt,
                    breakEndAt = info.breakTimeEndAt,
                )
                // The earlier phase comes from the stored state, but the new phase uses
                // info.isCollaborationBattle. A collaboration battle never resolves to
                // AFTER_RESULT. So this is true only when a normal battle with a non-initial
                // result moves from a running or waiting phase into the break.
                // shouldShowResultDialog takes this value on every fetch, so any other fetch clears
                // it.
                val shouldForceShowWinningResult =
                    state.battleProgressState in setOf(
                        BattleProgress.IN_PROGRESS,
                        BattleProgress.END_SOON,
                        BattleProgress.BEFORE_RESULT,
                    ) &&
                        resolvedBattlePhase == BattleProgress.AFTER_RESULT &&
                        mergedWithRanking != BcsvrBattleResult.INITIAL
                // The stored phase uses the old state's collaboration flag, while
                // isCollaborationBattle switches to the info value in the same copy. On the fetch
                // where the flag flips, the phase therefore follows the previous flag until the
                // next UpdateBattleState. sellaTiaUserRankingUiState and hasShownResultDialog are
                // left unchanged here.
                state.copy(
                    battleFeverState = BattleFeverState.fromFeverPeriod(activeFeverPeriod),
                    // 表示用の進行状態は現在の state のコラボ判定で算出する。
                    battleProgressState = resolveBattlePhase(
                        isCollaborationBattle = state.isCollaborationBattle,
                        battleEndTime = info.battleEndAt,
                        breakEndAt = info.breakTimeEndAt,
                    ),
                    battleFaceState = resolveResultStatus(
                        isCollaborationBattle = info.isCollaborationBattle,
                        battleEndTime = info.battleEndAt,
                        isWin = mergedWithRanking.isWin,
                    ),
                    battleType = BattleType.fromValue(info.battleType),
                    auraLevel = info.auraLevel,
                    isCollaborationBattle = info.isCollaborationBattle,
                    collaborationBattleSessionId =
                        if (info.isCollaborationBattle) {
                            info.collaborationBattleSessionId
                        } else {
                            // Outside a collaboration battle the previous session id is kept, so
                            // user-ranking responses for that battle still pass the session check
                            // in FetchCollaborationBattleUserRanking.
                            info.previousCollaborationBattleSessionId
                        },
                    battleEndAt = info.battleEndAt,
                    feverEndAt = activeFeverPeriod?.feverEndAt ?: 0L,
                    feverMagnification = activeFeverPeriod?.magnification ?: 1.0,
                    feverPeriods = info.feverPeriods,
                    entryRoomBattlePoint = previousBattleResult?.entryRoomBattlePoint ?: 0,
                    opponentRoomBattlePoint =
                        previousBattleResult?.opponentRoomBattlePoint ?: 0,
                    battleResult = mergedWithRanking,
                    top3UserRanking =
                        previousBattleResult
                            ?.userRanking
                            ?.toBattleRankings()
                            ?: emptyList(),
                    opponentTop3UserRanking =
                        previousBattleResult
                            ?.opponentUserRanking
                            ?.toBattleRankings()
                            ?: emptyList(),
                    shouldShowResultDialog = shouldForceShowWinningResult,
                    isCollaborationResult = info.isCollaborationBattle,
                )
            }

            // ─── バトルランキング更新 ───────
            // battleResult には反映せず、途中経過用のフィールドのみを更新する。
            is BattleIntent.UpdateCollaboRationBattleRanking -> {
                // battleResult is untouched, so face and phase from later UpdateBattleState calls
                // still use the last stored result, not these running points.
                val collaborationBattleRanking = e.collaborationBattleRanking
                state.copy(
                    auraLevel = collaborationBattleRanking.auraLevel,
                    entryRoomBattlePoint = collaborationBattleRanking.enterRoomBattlePoint,
                    opponentRoomBattlePoint = collaborationBattleRanking.opponentRoomBattlePoint,
                    top3UserRanking = collaborationBattleRanking.userRanking.toRankingsFromUserRankList(),
                    opponentTop3UserRanking = collaborationBattleRanking.ourUserRanking.toRankingsFromUserRankList(),
                )
            }

            // ─── FEVER / 状態更新 ────────────────────────────────────────────
            // フィーバー状態と進行状態を更新する
            is BattleIntent.UpdateBattleState -> {
                // Only stored fields are read, so repeated dispatches move phase, face and fever
                // forward as server time passes. No payload values are involved.
                val activeFeverPeriod = findActiveFeverPeriod(state.feverPeriods)
                // Because isForceEnd from the stored result is passed, a force-ended result keeps
                // the phase at FORCE_END whatever the time is.
                state.copy(
                    battleFeverState = BattleFeverState.fromFeverPeriod(activeFeverPeriod),
                    battleProgressState = resolveBattlePhase(
                        isCollaborationBattle = state.isCollaborationBattle,
                        battleEndTime = state.battleEndAt,
                        breakEndAt = state.battleResult.breakTimeEndAt,
                        isForceEnd = state.battleResult.isForceEnd,
                    ),
                    battleFaceState =
                        resolveResultStatus(
                            isCollaborationBattle = state.isCollaborationBattle,
                            battleEndTime = state.battleEndAt,
                            isWin = state.battleResult.isWin,
                        ),
                    feverEndAt = activeFeverPeriod?.feverEndAt ?: 0L,
                    feverMagnification = activeFeverPeriod?.magnification ?: 1.0,
                )
            }

            // ─── バトルユーザーランキング取得 ────────────
            // 同じセッションの場合のみ、エントリー側または相手側のランキングを更新する。
            is BattleIntent.FetchCollaborationBattleUserRanking -> {
                // A response whose session id differs from the stored one is dropped and the state
                // returns unchanged. For example, a response that arrives after UpdateBattleAccept
                // stored a new session id does not apply.
                if (e.collaborationBattleSessionId != state.collaborationBattleSessionId) {
                    state
                } else {
                    // Each intent replaces only one side's ranking. The other side and the
                    // selected tab keep their values.
                    val nextSellaTiaUserRankingUiState =
                        if (e.isEntryUserRanking) {
                            state.sellaTiaUserRankingUiState.copy(
                                userRanking = e.userRanking,
                            )
                        } else {
                            state.sellaTiaUserRankingUiState.copy(
                                opponentUserRanking = e.userRanking,
                            )
                        }
                    state.copy(
                        sellaTiaUserRankingUiState = nextSellaTiaUserRankingUiState,
                    )
                }
            }

            // ─── バトル結果更新 ────────────
            // 勝敗・獲得ポイントを結果の値で保持する。
            is BattleIntent.UpdateBattleResult -> {
                // The phase is computed as a normal battle, so after the end it is AFTER_RESULT
                // until the break end and NONE afterwards. A force-ended result gives FORCE_END
                // first.
                val nextBattleProgressState =
                    resolveBattlePhase(
                        isCollaborationBattle = false,
                        battleEndTime = state.battleEndAt,
                        breakEndAt = e.battleResult.breakTimeEndAt,
                        isForceEnd = e.battleResult.isForceEnd,
                    )
                val nextBattleType = BattleType.fromValue(e.battleResult.battleType)
                // This flag is sticky: once any result with NORMAL type arrives it stays true, and
                // no branch in this reducer clears it.
                val nextHasFinishedNormalBattle =
                    state.hasFinishedNormalBattle || (nextBattleType == BattleType.NORMAL)
                // shouldShowResultDialog is always set here, but the next
                // FetchCollaborationBattleInfo overwrites it with its own computed value. Only the
                // entry-side top 3 is rebuilt; opponentTop3UserRanking keeps its previous list.
                state.copy(
                    battleProgressState = nextBattleProgressState,
                    battleFaceState = resolveResultStatus(
                        isCollaborationBattle = false,
                        battleEndTime = state.battleEndAt,
                        isWin = e.battleResult.isWin,
                    ),
                    battleType = nextBattleType,
                    auraLevel = e.battleResult.auraLevel,
                    isCollaborationBattle = false,
                    entryRoomBattlePoint = e.battleResult.enterRoomBattlePoint,
                    opponentRoomBattlePoint = e.battleResult.opponentRoomBattlePoint,
                    battleResult = e.battleResult,
                    top3UserRanking = e.battleResult.userRankings.toRankingsFromUserRankings(),
                    shouldShowResultDialog = true,
                    isCollaborationResult = false,
                    hasFinishedNormalBattle = nextHasFinishedNormalBattle,
                )
            }

            // ─── リザルトダイアログ表示済み ─
            is BattleIntent.MarkBattleResultDialogShown -> {
                // The flag is cleared again only by BattleResultReset and UpdateBattleAccept.
                state.copy(hasShownResultDialog = true)
            }

            // ─── バトル結果リセット ────────────────────────────────────────
            // バトル結果をリセットする
            is BattleIntent.BattleResultReset -> {
                // Only the result, the button state and the dialog flag change. Phase, face,
                // points and top-3 lists stay until the next intent, and UpdateBattleState then
                // reads the break end and force-end flag from INITIAL.
                state.copy(
                    battleResult = BcsvrBattleResult.INITIAL,
                    // 修羅場は再対決状態の場合のみ ENABLED に戻し、それ以外の状態は維持する。
                    fendanoBattleButtonState =
                        if (state.fendanoBattleButtonState == BattleVisibility.REMATCH) {
                            BattleVisibility.ENABLED
                        } else {
                            state.fendanoBattleButtonState
                        },
                    hasShownResultDialog = false,
                )
            }

            // ─── 招待送信 ────────────────────────────
            // コラボバトル招待送信後に REQUESTING へ遷移
            is BattleIntent.ButtleInvite -> {
                // The invite id stays stored after this; neither DeleteButtleInvite nor
                // ButtleReject clears it.
                state.copy(
                    battleEntryStatus = BattleEntryStatus.REQUESTING,
                    collaborationBattleInviteId = e.collaborationBattleInviteId,
                    isLoading = false,
                )
            }

            // ─── 招待取消 ────────────────────────────
            // 招待取消後に INVITE へ戻す
            is BattleIntent.DeleteButtleInvite -> {
                // collaborationBattleInviteId is left as it was; only the status and the loading
                // flag change.
                state.copy(
                    battleEntryStatus = BattleEntryStatus.INVITE,
                    isLoading = false,
                )
            }

            // ─── 招待受諾 ────────────────
            is BattleIntent.ButtleAccept -> {
                // This sets the same status as a cancel. The battle fields themselves are
                // initialised by UpdateBattleAccept.
                state.copy(
                    battleEntryStatus = BattleEntryStatus.INVITE,
                    isLoading = false,
                )
            }

            // ─── 招待拒否 ───────────────
            is BattleIntent.ButtleReject -> {
                // The entry status is kept, so a REQUESTING or INVITE status stays as it was.
                state.copy(isLoading = false)
            }

            is BattleIntent.SelectedSellaTia -> {
                // The raw value is mapped through BattleTab.fromValue. Both ranking lists are
                // kept, so switching tabs needs no new fetch.
                state.copy(
                    sellaTiaUserRankingUiState =
                        state.sellaTiaUserRankingUiState.copy(
                            selectedTab = BattleTab.fromValue(e.selectedTab),
                        ),
                )
            }

            // ─── バトル API 送信開始 ────────────────────
            is BattleIntent.StartApi -> {
                // Any earlier error is cleared so a new attempt starts without it.
                // Error and the invite outcomes reset isLoading.
                state.copy(
                    isLoading = true,
                    error = null,
                )
            }

            // ─── バトル API 失敗 ────────────────────────────────
            is BattleIntent.Error -> {
                // The error stays in state until the next StartApi clears it.
                state.copy(
                    isLoading = false,
                    error = e.apiError,
                )
            }

            // ─── 修羅場状態取得 ────────────────────────────────
            // 修羅場ボタン状態と残り対戦回数を更新する。
            is BattleIntent.FetchFendanoBattleStatus -> {
                // Only the button state and remaining count are replaced; BattleResultReset may
                // later change a REMATCH button back to ENABLED.
                state.copy(
                    fendanoBattleButtonState = e.status.buttonState,
                    fendanoBattleSelfRemainingBattleCount = e.status.selfRemainingBattleCount,
                )
            }
        }

    // ─── Helpers ─────────────────────────────────────────────────────
    fun BattleResult.toBcsvrBattleResult(
        breakTimeEndAt: Long,
    ): BcsvrBattleResult {
        // Arguments are positional. isWin and both point values pass through, while the first and
        // third arguments are fixed to 0 and false. A null userRanking becomes an empty list
        // through orEmpty.
        return BcsvrBattleResult(
            0,
            isWin,
            false,
            entryRoomBattlePoint,
            opponentRoomBattlePoint,
            breakTimeEndAt,
            userRanking?.toUserRankings().orEmpty(),
        )
    }

    /**
     * The checks run in order: force end, then the two time windows, then the collaboration
     * short-circuit, then the break. With battleEndTime 1000 s and breakEndAt 1060 s, 985000 ms
     * gives IN_PROGRESS and 995000 ms gives END_SOON. At 1010000 ms a normal battle gives
     * AFTER_RESULT and a collaboration battle gives BEFORE_RESULT. At 1070000 ms a normal battle
     * gives NONE.
     */
    private fun resolveBattlePhase(
        isCollaborationBattle: Boolean,
        battleEndTime: Long,
        breakEndAt: Long,
        isForceEnd: Boolean = false,
    ): BattleProgress {
        val nowMillis = DateTimeUtils.getServerTimeMillis()
        if (isForceEnd) {
            return BattleProgress.FORCE_END
        }
        // The subtraction happens in seconds before the millisecond conversion, so the window
        // always starts endSoonSeconds before battleEndTime.
        val isBeforeEndSoonWindow =
            nowMillis < (battleEndTime - endSoonSeconds) * 1000L
        if (isBeforeEndSoonWindow) {
            return BattleProgress.IN_PROGRESS
        }
        val isBeforeBattleEnd = nowMillis < battleEndTime * 1000L
        if (isBeforeBattleEnd) {
            return BattleProgress.END_SOON
        }
        // A collaboration battle stays BEFORE_RESULT for as long as this is called after the end;
        // breakEndAt is never consulted for it.
        if (isCollaborationBattle) {
            return BattleProgress.BEFORE_RESULT
        }
        // A breakEndAt of 0 makes this false for any positive server time, so a result without a
        // break time goes straight to NONE.
        val isBeforeBreakEnd = nowMillis < breakEndAt * 1000L
        if (isBeforeBreakEnd) {
            return BattleProgress.AFTER_RESULT
        }
        return BattleProgress.NONE
    }

    /**
     * The face leaves NORMAL at the end-soon threshold, not at battle end. With battleEndTime 1000
     * s, at 995000 ms the phase is still END_SOON while the face is already ENTREATY, WIN or CRY.
     */
    private fun resolveResultStatus(isCollaborationBattle: Boolean, battleEndTime: Long, isWin: Boolean): BattleFaceState {
        val nowMillis = DateTimeUtils.getServerTimeMillis()
        val isBattling = nowMillis < (battleEndTime - endSoonSeconds) * 1000L
        if (isBattling) {
            return BattleFaceState.NORMAL
        }
        if (isCollaborationBattle) {
            // isWin is ignored for collaboration battles.
            return BattleFaceState.ENTREATY
        }
        if (isWin) {
            return BattleFaceState.WIN
        }
        // Every non-collaboration case past the threshold with isWin false ends here.
        return BattleFaceState.CRY
    }

    /**
     * Only four fields are passed; any other BattleRankingUserData fields take their declared
     * defaults.
     */
    fun List<BattleUserRanking>.toBattleRankings(): List<BattleRankingUserData> =
        map { user ->
            BattleRankingUserData(
                userId = user.userId,
                giftPoint = user.giftPoint,
                rank = user.rank,
                avatarImage = user.avatarImage,
            )
        }

    /**
     * The source's avatarUrl fills avatarImage, so this path carries a URL rather than an avatar
     * id.
     */
    fun List<UserRank>.toRankingsFromUserRankList(): List<BattleRankingUserData> =
        map { user ->
            BattleRankingUserData(
                userId = user.userId,
                giftPoint = user.giftPoint,
                rank = user.rank,
                avatarImage = user.avatarUrl,
            )
        }

    /**
     * This source gives no point or avatar URL, so giftPoint is 0 and avatarImage is empty; the
     * avatar is carried by avatarId instead.
     */
    fun List<UserRanking>.toRankingsFromUserRankings(): List<BattleRankingUserData> =
        map { user ->
            BattleRankingUserData(
                userId = user.userId,
                giftPoint = 0,
                rank = user.rank,
                avatarImage = "",
                avatarId = user.avatarId,
            )
        }

    /**
     * avatarId is always 0 here. A missing classLevelImage makes all three class image fields
     * empty strings. Both toBcsvrBattleResult and the ranking merge in
     * FetchCollaborationBattleInfo build their lists through this mapping.
     */
    fun List<BattleUserRanking>.toUserRankings(): List<UserRanking> =
        map { battleRankingUserRank ->
            UserRanking(
                userId = battleRankingUserRank.userId,
                name = battleRankingUserRank.userName,
                avatarId = 0,
                rank = battleRankingUserRank.rank,
                giftPoint = battleRankingUserRank.giftPoint,
                classLevel = battleRankingUserRank.classLevel,
                classImageFileName = battleRankingUserRank.classLevelImage?.imageUrl ?: "",
                classBorderImageStartColor =
                    battleRankingUserRank.classLevelImage?.backgroundStartColorCode ?: "",
                classBorderImageEndColor =
                    battleRankingUserRank.classLevelImage?.backgroundEndColorCode ?: "",
                avatarImage = battleRankingUserRank.avatarImage,
            )
        }

    /** 順位の昇順で比較する。 */
    private class RankingComparator : Comparator<BattleUserRanking> {
        /**
         * sortedWith is stable, so users with equal rank keep their response order before take(10)
         * cuts the list.
         */
        override fun compare(
            o1: BattleUserRanking,
            o2: BattleUserRanking
        ): Int {
            // Ascending rank puts rank 1 first, so take(10) in FetchCollaborationBattleInfo keeps
            // the top ten.
            return compareValues(o1.rank, o2.rank)
        }
    }
}
