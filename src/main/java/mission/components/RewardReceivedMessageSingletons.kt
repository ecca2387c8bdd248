/*
 * Keeps reusable composable lambdas for the reward-received message: content for an
 * AnimatedVisibility slot and a preview that uses the defaults.
 */
package mission.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object RewardReceivedMessageSingletons {
    val rewardMessageContent: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
        RewardReceivedMessage(Modifier)
    }
    val rewardMessagePreview: @Composable () -> Unit = {
        RewardReceivedMessage()
    }
}
