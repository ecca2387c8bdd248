/*
 * Collects composable lambdas as properties of one object. Each lambda delegates to a nested
 * object's render function: text labels for update and close buttons meant for a RowScope slot, an
 * empty placeholder, and a TimeSelectionDialog with no-op callbacks.
 */
package app.battle.invite

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.color33
import app.theme.color35
import jp.obtarel.showroom.R

internal object TimeSelectionDialogComposables {
    /**
     * Stored as vals, so every read returns the same lambda instance.
     */
    val updateButtonLambda: @Composable RowScope.() -> Unit = {
        TimeSelectionUpdateButton
            .renderUpdateButton()
    }

    val closeButtonLambda: @Composable RowScope.() -> Unit = {
        TimeSelectionCloseButton
            .renderCloseButton()
    }

    val placeholderLambda: @Composable () -> Unit = {
        TimeSelectionPlaceholder
            .renderPlaceholder()
    }

    val pickerLambda: @Composable () -> Unit = {
        TimeSelectionPicker
            .renderPicker()
    }

    internal object TimeSelectionUpdateButton {
        @Composable
        fun renderUpdateButton() {
            Text(
                stringResource(id = R.string.L_UPDATE_STATE),
                color = color35
            )
        }
    }

    internal object TimeSelectionCloseButton {
        @Composable
        fun renderCloseButton() {
            // At 0.6 alpha, the close label is drawn dimmer than full color33.
            Text(
                stringResource(id = R.string.L_CLOSE),
                color = color33.copy(alpha = 0.6f)
            )
        }
    }

    internal object TimeSelectionPlaceholder {
        @Composable
        fun renderPlaceholder() {
        }
    }

    internal object TimeSelectionPicker {
        @Composable
        fun renderPicker() {
            // Both callbacks are empty, so dismissing or confirming from this dialog has no effect
            // outside it.
            TimeSelectionDialog(
                3,
                onDismiss = {},
                onConfirm = {}
            )
        }
    }
}
