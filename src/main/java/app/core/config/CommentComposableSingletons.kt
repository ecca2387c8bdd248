/*
 * Keeps two composable lambdas in fixed vals so the same instances are reused on every use. The
 * first runs in a RowScope and draws only the localized retry text with the theme's primary text
 * colour and button typography. The second draws ElleLorDisconnectedScreen with a default Modifier
 * and an empty callback.
 */
package app.core.config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import jp.obtarel.showroom.R
import app.theme.SRTheme

/**
 * Composable lambdas used by the translate comment disconnected screen.
 */
internal object CommentComposableSingletons {
  /**
   * The receiver RowScope is passed on as an argument, but RetryButton emits only a Text and does
   * not use it.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = { RetryButtonLambda.RetryButton(this) }

  internal val lambda2: @Composable () -> Unit = { ScreenContentLambda.ScreenContent() }

  private object RetryButtonLambda {
    @Composable
    fun RetryButton(rowScope: RowScope) {
      Text(
          text = stringResource(R.string.L_RETRY),
          color = SRTheme.colors.text.primary,
          fontWeight = FontWeight.SemiBold,
          textAlign = TextAlign.Center,
          style = SRTheme.typography.button,
      )
    }
  }

  private object ScreenContentLambda {
    @Composable
    fun ScreenContent() {
      // The second argument is an empty lambda, so invoking it here has no effect.
      ElleLorDisconnectedScreen(Modifier, {})
    }
  }
}
