/*
 * Keeps three composable lambdas as object fields, so every access returns the same lambda
 * instance. Two fields render centred, bold labels for entering and leaving full screen. The third
 * stacks the maximize and minimize buttons in a column. Each field just delegates to the render
 * function of a private object, and the two label objects differ only in the string resource they
 * read.
 */
package app.room.menu

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * [ToggleButtonSingletons] は [ToggleButton] のコンポーザブルラムダを保持する。
 */
internal object ToggleButtonSingletons {
    /** フルスクリーン時のラベル */
    val fullScreenLabelLambda: @Composable (() -> Unit) = {
        FullScreenLabel.render()
    }

    /** フルスクリーン終了時のラベル */
    val fullScreenCloseLabelLambda: @Composable (() -> Unit) = {
        FullScreenCloseLabel.render()
    }

    /** 最小化・最大化ボタンのレイアウト */
    val toggleLayoutLambda: @Composable (() -> Unit) = {
        ToggleButtonLayout.render()
    }

    private object FullScreenLabel {
        @Composable
        internal fun render() {
            val text = stringResource(R.string.L_FULL_SCREEN)
            // The copy keeps every other property of the theme's label style and overrides only
            // the weight, so size and colour still follow SRTheme.
            val labelStyle = SRTheme.typography.label.copy(
                fontWeight = FontWeight.Bold
            )
            Text(text = text, textAlign = TextAlign.Center, style = labelStyle)
        }
    }

    private object FullScreenCloseLabel {
        @Composable
        internal fun render() {
            // Styled the same way as FullScreenLabel; only the string resource differs.
            val text = stringResource(R.string.L_FULL_SCREEN_CLOSE)
            val labelStyle = SRTheme.typography.label.copy(
                fontWeight = FontWeight.Bold
            )
            Text(text = text, textAlign = TextAlign.Center, style = labelStyle)
        }
    }

    private object ToggleButtonLayout {
        @Composable
        internal fun render() {
            // The maximize button sits above the minimize one, with fixed enabled states false and
            // true.
            Column(modifier = Modifier) {
                maximizeButton(isEnabled = false)
                minimizeButton(isEnabled = true)
            }
        }
    }
}
