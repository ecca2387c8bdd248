/*
 * Lays out a mission's name, its progress written as progress/max, and its reward title in a
 * padded column. It then picks one of three endings: a lottery button, a received label, or a
 * receive button.
 */
package mission.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

/**
 * One mission: its name, progress and reward. A reward waiting to be received gets a receive
 * button; a finished lottery reward leads to the lottery instead.
 */
@Composable
fun MissionCard(
    item: MissionItem2,
    isRewardReceived: Boolean,
    onReceiveClick: () -> Unit,
    onNavigateClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(12.dp)) {
        Text(text = item.name, fontWeight = FontWeight.SemiBold)
        Text(text = "${item.progress}/${item.max}")
        Text(text = item.rewardTitle)
        // rewardReady is checked first, so a ready lottery reward shows the lottery button even
        // when isRewardReceived is true.
        when {
            item.rewardReady -> Button(onClick = onNavigateClick) {
                Text(text = stringResource(R.string.L_MISSION_TO_LOTTERY))
            }
            isRewardReceived -> Text(text = stringResource(R.string.L_MISSION_REWARD_RECEIVED))
            else -> Button(onClick = onReceiveClick, enabled = item.isActive && item.remainingRewardCount > 0) {
                Text(text = stringResource(R.string.L_MISSION_RECEIVE))
            }
        }
    }
}
