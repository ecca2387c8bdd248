/*
 * Draws the overlay controls for a two-sided collaboration battle, with the local side on the left
 * half and the opponent on the right. The battle progress state decides what appears: it hides
 * both top-3 rankings before a battle or after a forced end, and it shows the result badges only
 * after the result. The battle timer, the optional fever view and the badges are emitted after the
 * Row as siblings, not inside it. Every click is passed up through the callbacks; the code keeps
 * no state of its own.
 */
package jp.obtarel.showroom.feature.room.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.battle.BattleProgress
import app.battle.BattleRankingUserData
import app.battle.BattleTab
import app.battle.BattleType
import app.battle.gauge.BattleFeverTimeView
import app.battle.gauge.BattleResultBadgesView
import app.battle.gauge.BattleTime
import app.battle.gauge.RoomNameAndMuteButton
import app.battle.gauge.Top3UserRanking

/**
 * Every child view gets titleSize as its size or scale, so changing that one value resizes all
 * parts of the overlay together.
 */
@Composable
fun CollaborationOverlayContent(
    isMuted: Boolean,
    roomInfoText: String,
    titleSize: Float,
    battleProgressState: BattleProgress,
    startMillis: Long,
    endMillis: Long,
    showBattleFever: Boolean,
    showBadge: Boolean,
    feverRatio: Double,
    feverTimeMillis: Long,
    top3UserRanking: List<BattleRankingUserData>,
    opponentTop3UserRanking: List<BattleRankingUserData>,
    onMuteClick: () -> Unit,
    onRoomInfoClick: () -> Unit,
    onTop3UserRankingClick: (BattleTab) -> Unit,
    modifier: Modifier = Modifier,
    battleType: BattleType? = BattleType.NORMAL,
    feverLevel: Int = 0,
) {
    // Both halves have weight 1f, so each one takes exactly half of the width.
    Row(modifier = modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
            // The ranking is hidden only for NONE and FORCE_END. Every other state, including
            // AFTER_RESULT, shows it.
            if (battleProgressState != BattleProgress.NONE && battleProgressState != BattleProgress.FORCE_END) {
                Top3UserRanking(
                    onClick = { onTop3UserRankingClick(BattleTab.ENTRY) },
                    isReversed = true,
                    top3UserRanking = top3UserRanking,
                    size = titleSize,
                )
            }
        }
        Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
            // Taps anywhere on the opponent's half open the room info.
            Box(modifier = Modifier.fillMaxSize().clickable { onRoomInfoClick() })
            // It is declared after the full-size clickable box, so it is drawn above that box and
            // gets taps on the name and mute button first.
            RoomNameAndMuteButton(
                isMuted = isMuted,
                text = roomInfoText,
                scale = titleSize,
                onMuteClick = onMuteClick,
                onRoomInfoClick = onRoomInfoClick,
                modifier = Modifier.align(Alignment.TopEnd),
            )
            if (battleProgressState != BattleProgress.NONE && battleProgressState != BattleProgress.FORCE_END) {
                // It uses the same TopEnd anchor as the room name row, so both start at the same
                // corner.
                Top3UserRanking(
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { onTop3UserRankingClick(BattleTab.OPPONENT) },
                    isReversed = false,
                    top3UserRanking = opponentTop3UserRanking,
                    size = titleSize,
                )
            }
        }
    }
    // The caller's modifier is used again here with fillMaxSize. This Box is a sibling of the Row,
    // not a child of it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        BattleTime(
            readFloatValue = titleSize,
            battleProgressState = battleProgressState,
            remainingSeconds = endMillis,
            breakTimeSeconds = startMillis,
        )
    }
    // Only showBattleFever controls this view. The progress state has no effect on it.
    if (showBattleFever) {
        Box(modifier = modifier.fillMaxSize()) {
            BattleFeverTimeView(
                size = titleSize,
                minutes = feverRatio,
                timeMillis = feverTimeMillis,
            )
        }
    }
    // showBadge is passed on as isWin, so it picks the winning or the other badge. It does not
    // decide whether the badges appear.
    if (battleProgressState == BattleProgress.AFTER_RESULT) {
        BattleResultBadgesView(
            modifier = Modifier,
            isWin = showBadge,
            scale = titleSize,
            battleType = battleType,
            battleFeverState = BattleFeverState.fromLevel(feverLevel),
        )
    }
}
