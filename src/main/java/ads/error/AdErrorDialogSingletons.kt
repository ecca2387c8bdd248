/*
 * Holds composable lambdas as singleton values: a bold 12sp label in color35 meant for a RowScope
 * button, and a preview that renders AdErrorDialog with a fixed sample RewardedAdError and
 * do-nothing callbacks.
 */
package ads.error

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.color35
import rewardedad.RewardedAdError

object AdErrorDialogSingletons {
    /**
     * Each lambda is created once when the object initializes, so every caller reuses the same
     * instance.
     */
    val buttonContent: @Composable RowScope.() -> Unit = { CopyAdIdButtonContent.render() }
    val previewContent: @Composable () -> Unit = { AdErrorDialogPreviewContent.render() }

    object CopyAdIdButtonContent {
        @Composable
        fun render() {
            Text(
                text = "広告IDをコピー",
                color = color35,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    object AdErrorDialogPreviewContent {
        @Composable
        fun render() {
            // Fixed sample data with exactly one nested Detail, so the preview shows both the
            // top-level and the detail fields.
            val error = RewardedAdError(
                msg = "NO_AD",
                errorCode = 100,
                details = listOf(RewardedAdError.Detail(adNetworkKey = "6000", errorCode = 3, msg = "No fill"))
            )

            // Both handlers are empty, so dismissing or confirming in the preview has no effect.
            fun onDismiss() {

            }

            fun onConfirm() {

            }
            AdErrorDialog(error, ::onDismiss, ::onConfirm)
        }
    }

}
