/*
 * Provides two pieces of Compose content for a live-description dialog: a bold white label for an
 * "understand" button and the dialog's body. Each public value only forwards to a composable in a
 * private object, so callers get a plain lambda that fits a row-scoped button slot or a
 * no-argument content slot.
 */
package dialog.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme

internal object LiveDescriptionDialogComposables {

    /**
     * Inside with(...), the object and the lambda's RowScope are both receivers, which lets
     * renderButton, a RowScope extension declared in the object, be called.
     */
    internal val understandButtonContent: @Composable RowScope.() -> Unit =
        { with(UnderstandButtonContent) { renderButton() } }

    private object UnderstandButtonContent {
        @Composable
        fun RowScope.renderButton() = Text(
            text = stringResource(id = R.string.L_UNDERSTAND_BUTTON),
            style = SRTheme.typography.button().copy(
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        )
    }
    internal val premiumExplainDialogContent: @Composable () -> Unit =
        PremiumExplainDialogContent::render

    private object PremiumExplainDialogContent {
        @Composable
        fun render() {
            // The annotations list has two entries, a resource string and then a literal, and
            // closing runs noOp, so closing from this content has no effect.
            LiveDescriptionDialogView(
                title = stringResource(id = R.string.L_PREMIUM_EXPLAIN_DIALOG_TITLE),
                description = stringResource(id = R.string.L_PREMIUM_EXPLAIN_DIALOG_DESCRIPTION),
                annotations = listOf(
                    stringResource(id = R.string.L_PREMIUM_EXPLAIN_DIALOG_NOTE),
                    "注釈２",
                ),
                onClickClose = ::noOp,
            )
        }

        private fun noOp() = Unit
    }
}
