package obtanix

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import b3.f_2
import c4.d_2
import androidx.compose.ui.graphics.Color
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import theme.AppTheme
import q0.l1_2
import s1.b5_2
import w0.c4_2
import w0.j3_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.util.concurrent.TimeUnit

/**
 * Each lambda is built once, when this object is first used, so every caller shares the same
 * instance instead of allocating a new one.
 */
internal object ComposableSingletons {
    val closeIconLambda: @Composable () -> Unit = { CloseIconContent.content() }
    val iconLambda: @Composable () -> Unit = { PackIconContent.content() }
    val disabledFabLambda: @Composable () -> Unit = { DisabledFabContent.content() }
    val enabledFabLambda: @Composable () -> Unit = { EnabledFabContent.content() }

    /**
     * endedOn is in seconds. At a clock of 5,000 ms it is 5,000 + 3,600,000 = 3,605,000 ms, which
     * becomes 3,605 s. It is recomputed each time content() runs, so the deadline always stays an
     * hour after that call.
     */
    object EnabledFabContent {
        @Composable
        fun content() {
            Box(
                modifier = q0.j_2.d(Modifier.a_5, Color.b.i(), null, 2, null),
                contentAlignment = Alignment.a.o(),
            ) {
                // Pack purchase that ends one hour from now
                TimeLimitedPackFloatingActionButton(
                    timeLimitedPackPurchaseStatus = TimeLimitedPackPurchaseStatus(
                        available = true,
                        endedOn = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1L))
                    ),
                    enabled = true,
                    onClick = {},
                )
            }
        }
    }

    /**
     * Same status and layout as EnabledFabContent. Only enabled differs.
     */
    object DisabledFabContent {
        @Composable
        fun content() {
            Box(
                modifier = q0.j_2.d(Modifier.a_5, Color.b.i(), null, 2, null),
                contentAlignment = Alignment.a.o(),
            ) {
                // Pack purchase that ends one hour from now
                TimeLimitedPackFloatingActionButton(
                    timeLimitedPackPurchaseStatus = TimeLimitedPackPurchaseStatus(
                        available = true,
                        endedOn = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1L))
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
            l1_2.c(
                d_2.c(R.drawable.ic_time_limited_pack),
                null,
                c4_2.f(Modifier.a_5, 0.0F, 1, null),
            )
        }
    }

    object CloseIconContent {
        @Composable
        fun content() {
            // Full-size, padded, circular icon on a translucent background
            b5_2.c(
                d_2.c(R.drawable.ic_close),
                null,
                q0.j_2.d(
                    f_2.a(j3_2.n(c4_2.f(Modifier.a_5, 0.0F, 1, null), Dp.j(6)), e1.j_2.f()),
                    Color.n(AppTheme.colors.icon.background, 0.6F, 0.0F, 0.0F, 0.0F, 14, null),
                    null,
                    2,
                    null
                ),
                AppTheme.colors.icon.tint,
            )
        }
    }
}
