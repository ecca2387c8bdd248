/*
 * Shows a card saying an ad failed to load. It reduces a RewardedAdError to a message, an ad
 * network key and an error code, and offers retry, close and a button that copies the device's
 * advertising ID. AdErrorDialog chooses which error fields to use and passes them to
 * AdErrorContent, which hides the blank ones. The copy action runs in a coroutine tied to the
 * composition and fetches the ID off the main thread before writing it to the clipboard. Retry and
 * close go straight to the caller's callbacks.
 */
package ads.error

import android.content.ClipData
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import compose.components.DialogButton
import jp.obtarel.showroom.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rewardedad.RewardedAdError
import theme.AppTheme

@Composable
internal fun AdErrorDialog(
    error: RewardedAdError,
    onRetryClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    val clipboard = LocalClipboard.current
    val context = LocalContext.current
    // This scope is cancelled when the dialog leaves the composition, which also cancels an
    // advertising ID lookup that is still running.
    val scope = rememberCoroutineScope()
    // Prefer the first detail that carries a complete set of error information
    val adError = error.details
        ?.firstOrNull {
            it.errorCode != null && it.adNetworkKey != null && it.msg != null
        }
    // A detail is picked only if all three of its fields are non-null, so a detail that lacks any
    // one of them is skipped. For example, with details [{code=3, key=null, msg="x"}, {code=1,
    // key="k", msg="m"}], the card shows "m", "k" and 1. With details null, empty or all
    // incomplete, adError is null and each value below falls back.
    val errorMessage = adError?.msg ?: error.msg
    // The top-level error supplies no network key here. Without a complete detail the key is
    // empty, and AdErrorContent then leaves out its line.
    val adNetworkKey = adError?.adNetworkKey ?: ""
    val errorCode = adError?.errorCode ?: error.errorCode
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.background.dialog
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.L_AD_FAILED_TO_LOAD),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.body,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.L_CHECK_CONNECTION_AND_TRY_AGAIN),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Blank message and key values drop their lines inside AdErrorContent, but the error
            // code line is always shown.
            AdErrorContent(errorMessage, adNetworkKey, errorCode)
            TextButton(
                onClick = {
                    scope.launch {
                        // The advertising ID lookup blocks and can throw, so it runs on the IO
                        // dispatcher. runCatching turns any failure into null.
                        val advertisingId = withContext(Dispatchers.IO) {
                            runCatching {
                                AdvertisingIdClient.getAdvertisingIdInfo(context).id
                            }.getOrNull()
                        }
                        // A failed lookup or a null ID still writes to the clipboard, with empty
                        // text.
                        val clip = ClipData.newPlainText(null, advertisingId ?: "")
                        // setClipEntry is a suspending call, which is one reason this block runs
                        // inside the launched coroutine.
                        clipboard.setClipEntry(ClipEntry(clip))
                        // Android 13 and later show their own confirmation when the clipboard changes
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            Toast.makeText(context, R.string.L_COPIED_MESSAGE, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            ) {
                Text(text = "Copy Advertising ID")
            }
            Row {
                // Both buttons take weight 1f, so they split the row's width equally after the 8
                // dp spacer.
                DialogButton(
                    onClick = onRetryClick,
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.L_RETRY),
                    textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary),
                    shape = AppTheme.shapes.button,
                    border = BorderStroke(1.dp, AppTheme.colors.neutral.color100),
                    verticalPadding = 10.dp
                )
                Spacer(modifier = Modifier.width(8.dp))
                DialogButton(
                    onClick = onCloseClick,
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.L_CLOSE),
                    textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary),
                    shape = AppTheme.shapes.button,
                    border = BorderStroke(1.dp, AppTheme.colors.neutral.color100),
                    verticalPadding = 10.dp
                )
            }
        }
    }
}

/**
 * Lays out the detail lines as centred captions, each on its own line. With message " " and key
 * "", only the error code line remains.
 */
@Composable
private fun AdErrorContent(message: String, adNetworkKey: String, errorCode: Int) {
    Column {
        if (message.isNotBlank()) {
            Text(
                text = stringResource(R.string.L_ERROR_MESSAGE_X, message),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.caption,
                textAlign = TextAlign.Center
            )
            // This 4 dp gap belongs to the message branch and disappears with the message line.
            Spacer(modifier = Modifier.height(4.dp))
        }
        if (adNetworkKey.isNotBlank()) {
            Text(
                text = stringResource(R.string.L_AD_NETWORK_KEY_X, adNetworkKey),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.caption,
                textAlign = TextAlign.Center
            )
        }
        Text(
            text = stringResource(R.string.L_ERROR_CODE_X, errorCode),
            modifier = Modifier.fillMaxWidth(),
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center
        )
    }
}
