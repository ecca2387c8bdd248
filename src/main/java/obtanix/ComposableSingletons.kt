/*
 * Holds sample content for a time-limited pack button and its icons, exposing each sample as a
 * stored composable lambda. Each lambda only calls the content() of a nested object, so the UI is
 * defined in those objects and the vals wrap them. The two button samples build a
 * TimeLimitedPackPurchaseStatus with an existing pack and a deadline read from the system clock
 * during composition, and differ only in the enabled flag. The objects share no state and can be
 * invoked in any order.
 */
package obtanix

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import theme.AppTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.util.concurrent.TimeUnit

internal object ComposableSingletons {
    /**
     * Each val is created once, when the object is first accessed, so callers reuse the same
     * lambda instance instead of getting a new one on every composition.
     */
    val closeIconLambda: @Composable () -> Unit = { CloseIconContent.content() }
    val iconLambda: @Composable () -> Unit = { PackIconContent.content() }
    val disabledFabLambda: @Composable () -> Unit = { DisabledFabContent.content() }
    val enabledFabLambda: @Composable () -> Unit = { EnabledFabContent.content() }

    /**
     * earliestPurchaseEndTime is in seconds. At a clock of 5,000 ms it is 5,000 + 3,600,000 = 3,605,000 ms, which
     * becomes 3,605 s. It is recomputed each time content() runs, so the deadline always stays an
     * hour after that call.
     */
    object EnabledFabContent {
        @Composable
        fun content() {
            Box(
                modifier = Modifier.background(Color.White),
                contentAlignment = Alignment.TopStart,
            ) {
                // Pack purchase that ends one hour from now
                TimeLimitedPackFab(
                    status = TimeLimitedPackPurchaseStatus(
                        existsPurchasePack = true,
                        earliestPurchaseEndTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1L))
                    ),
                    enabled = true,
                    onClick = {},
                )
            }
        }
    }

    /**
     * Uses the same status as the enabled sample, so enabled = false is the only difference
     * between the two.
     */
    object DisabledFabContent {
        @Composable
        fun content() {
            Box(
                modifier = Modifier.background(Color.White),
                contentAlignment = Alignment.TopStart,
            ) {
                // Pack purchase that ends one hour from now
                TimeLimitedPackFab(
                    status = TimeLimitedPackPurchaseStatus(
                        existsPurchasePack = true,
                        earliestPurchaseEndTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1L))
                    ),
                    enabled = false,
                    onClick = {},
                )
            }
        }
    }

    object PackIconContent {
        @Composable
        fun content() {
            // A null contentDescription marks the image as decorative for accessibility, and
            // fillMaxSize lets the caller's bounds set its size.
            Image(
                painterResource(R.drawable.ic_time_limited_pack),
                null,
                Modifier.fillMaxSize(),
            )
        }
    }

    /**
     * Modifier order matters here. Padding comes first, so the 6 dp inset shrinks the circle. Clip
     * comes before background, so the translucent fill is cut to the circle instead of filling the
     * square.
     */
    object CloseIconContent {
        @Composable
        fun content() {
            // Full-size, padded, circular icon on a translucent background
            Icon(
                painterResource(R.drawable.ic_close),
                null,
                Modifier.fillMaxSize().padding(6.dp).clip(CircleShape)
                    .background(AppTheme.colors.icon.background.copy(alpha = 0.6F)),
                AppTheme.colors.icon.tint,
            )
        }
    }
}
