/*
 * Shows a countdown under the pack button that ticks once a second. nowSeconds is Compose state:
 * the effect loop writes it and the text reads it, so each write recomposes the label. The loop
 * belongs to the current end time and ends once that time is reached. Tapping reaches onClick only
 * while enabled is true.
 */
package obtanix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import kotlinx.coroutines.delay

/**
 * The time-limited pack button: the pack icon with the time left until the earliest purchased
 * pack ends (earliestPurchaseEndTime, in seconds). Nothing shows without a purchased pack.
 */
@Composable
fun TimeLimitedPackFab(
    status: TimeLimitedPackPurchaseStatus,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning here skips the remember call below, so the clock state exists only while a
    // purchased pack does.
    if (!status.existsPurchasePack) return
    // Held in whole seconds so it compares directly with earliestPurchaseEndTime.
    var nowSeconds by remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    // Keyed on the end time, so a new end time cancels this loop and starts another; a past end
    // time never enters the loop.
    LaunchedEffect(status.earliestPurchaseEndTime) {
        while (nowSeconds < status.earliestPurchaseEndTime) {
            delay(1000)
            nowSeconds = System.currentTimeMillis() / 1000
        }
    }
    // Example: end 10000 and now 6339 give left 3661, shown as 01:01:01; a past end is clamped to
    // 00:00:00.
    val left = (status.earliestPurchaseEndTime - nowSeconds).coerceAtLeast(0)
    Column(modifier = modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The button still takes taps while disabled, and the tap is dropped here.
        FloatingActionButton(
            onClick = { if (enabled) onClick() },
            modifier = Modifier.size(56.dp),
            content = ComposableSingletons.iconLambda,
        )
        // Hours do not wrap at 24: 100000 seconds left shows 27:46:40.
        Text(
            text = "%02d:%02d:%02d".format(left / 3600, left / 60 % 60, left % 60),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
