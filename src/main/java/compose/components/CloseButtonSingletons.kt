/*
 * Holds two composable lambdas in one object so callers can reuse the same instances: a centered
 * close icon with 8 dp padding, and a close button sized 42 dp.
 */
package compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

object CloseButtonSingletons {
    /** Close icon with padding. */
    val lambdaCloseIcon = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = stringResource(R.string.L_CLOSE),
            modifier = Modifier.padding(8.dp),
            alignment = Alignment.Center,
        )
    }

    val lambdaCloseButton = @Composable {
        // The bare Modifier companion adds no layout of its own, so only the 42 dp size shapes
        // this button.
        CloseButton(
            Modifier,
            size = 42.dp
        ) {}
    }
}
