/*
 * Groups reusable composable content: a bold cancel label in the theme's primary text colour, a
 * column of sample buttons, and a dialog button row. The nested objects hold the composables and
 * handlers, and each top-level val wraps one of them as a lambda that can be passed where
 * composable content is expected.
 */
package compose.components

import theme.AppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import app.theme.SRTheme

object ButtonSingletons {
     object CancelLabel {
        @Composable
        fun RowScope.drawLabel() {
            val text = stringResource(R.string.L_CANCEL)
            Text(
                text = text,
                style = AppTheme.typography.label.copy(
                    color = AppTheme.colors.text.primary,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }

    /**
     * The with block brings CancelLabel's member extension into scope so it can run on this
     * lambda's RowScope receiver.
     */
    val outlinedButtonLabel: @Composable RowScope.() -> Unit = {
        with(CancelLabel) { drawLabel() }
    }

     object TextSamples {
        /**
         * These handlers have empty bodies, so the sample buttons draw but clicking them does
         * nothing.
         */
        private fun onClickFirst() {}
        private fun onClickSecond() {}
        private fun onClickThird() {}
        private fun onClickFourth() {}

        @Composable
        fun content() {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                RoundedCornerButton(onClick = ::onClickFirst, text = "テキスト")
                // This sample gets a fixed 87 dp width and a longer label than the other samples.
                RoundedCornerButtonAutoSizing(
                    onClick = ::onClickSecond,
                    modifier = Modifier.width(87.dp),
                    text = "長いテキストああああ",
                )
                RoundedCornerOutlinedButton(onClick = ::onClickThird, text = "テキスト")

                // The ColumnScope align pushes this button to the end edge and overrides the
                // column's centred alignment for this child only.
                DefaultTextButton(
                    modifier = Modifier.align(Alignment.End),
                    onClick = ::onClickFourth,
                    text = "テキスト"
                )
            }
        }
    }

    val textSamples: @Composable () -> Unit = {
        TextSamples.content()
    }

     object NoOpActions {
        private fun emptyAction() {}
        /**
         * Unlike the private emptyAction, this no-op is public and can be referenced outside the
         * object.
         */
        fun noOpAction() {}

        @Composable
        fun content() {
            // Both callbacks have empty bodies, so neither cancel nor confirm has any effect.
            DialogButtonRow(
                onCancel = ::emptyAction,
                onConfirm = ::noOpAction
            )

        }
    }

    val noOpActions: @Composable () -> Unit = {
        NoOpActions.content()
    }

}
