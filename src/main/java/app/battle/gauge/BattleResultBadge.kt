/*
 * Draws battle result badges. BattleResultBadgeView picks the win or lose art from isWin and, for
 * a won FENDANO battle, lays the fever image over it. BattleResultBadgesView puts two such badges
 * side by side in equal halves. It gives the left one isWin and the right one its opposite, so
 * exactly one side shows the win art. Both get the same battleType and battleFeverState, so the
 * fever image can only appear on the winning side.
 */
package app.battle.gauge

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.battle.BattleType
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.view.BattleFeverState

/**
 * Shows one win or lose badge. The fever image is drawn only for a won FENDANO battle; every other
 * combination shows the badge alone.
 */
@Composable
fun BattleResultBadgeView(
    modifier: Modifier,
    isWin: Boolean,
    battleType: BattleType? = BattleType.NORMAL,
    battleFeverState: BattleFeverState? = BattleFeverState.NONE,
) {
    // The when covers both Boolean values, so a badge resource is always chosen.
    val badgeImage = when (isWin) {
        true -> R.drawable.img_battle_win
        false -> R.drawable.img_battle_lose
    }

    // The caller's modifier sets the badge's size and scaling. The inner Box fills that area so
    // the badge and the fever image share one centre point. The fever image is drawn on top
    // because it comes later.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Both images are centred here. The fever image takes 40% of the height (56dp in a 140dp
        // box) and is pushed 42dp below the centre, over the lower part of the badge.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The lose art is inset by 20dp on each side, so in a 140dp box it fits into 100dp of
            // width while the win art uses the full 140dp.
            Image(
                painterResource(badgeImage),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().padding(if (isWin) 0.dp else 20.dp),
                contentScale = ContentScale.Fit
            )
            // The fever state overlay is only shown on a won fendano battle
            if (battleType == BattleType.FENDANO && isWin)
                // Non-null is required here. A won FENDANO battle with a null battleFeverState
                // throws.
                Image(
                    painterResource(battleFeverState!!.imageRes()),
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight(0.4F).offset(y = 42.dp)
                )
        }
    }
}

/**
 * Shows the two opposing result badges along the bottom of the given area, each sized 140dp and
 * scaled by scale. graphicsLayer scaling changes only the drawing, not the layout. Each badge
 * therefore still takes 140dp of space, and at a scale above 1 it draws past that space.
 */
@Composable
fun BattleResultBadgesView(
    modifier: Modifier,
    isWin: Boolean,
    scale: Float,
    battleType: BattleType? = BattleType.NORMAL,
    battleFeverState: BattleFeverState? = BattleFeverState.NONE
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(bottom = 8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.BottomStart) {
            // Scaled from the bottom-left corner
            BattleResultBadgeView(
                modifier = Modifier.size(140.dp).graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    transformOrigin = TransformOrigin(0F, 1F)
                ),
                isWin = isWin,
                battleType = battleType,
                battleFeverState = battleFeverState
            )
        }
        // The right badge gets !isWin. With isWin true the left shows win and the right shows
        // lose, and with false it is the other way round.
        Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.BottomEnd) {
            // Scaled from the bottom-right corner
            BattleResultBadgeView(
                modifier = Modifier.size(140.dp).graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    transformOrigin = TransformOrigin(1F, 1F)
                ),
                isWin = !isWin,
                battleType = battleType,
                battleFeverState = battleFeverState
            )
        }
    }
}
