/*
 * Shows the try-again message as white text centered in a full-width Box, and calls onClick when
 * the text is tapped.
 */
package error

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.theme.SRThemeOld

import jp.obtarel.showroom.R

@Composable
fun ErrorContent(onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The Column wraps its content and is centered twice: by the Box's contentAlignment and by
        // its own align modifier.
        Column(
            modifier =
            Modifier.padding(10.dp).wrapContentSize().align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Because clickable comes before padding in the modifier chain, the 10 dp end padding
            // is part of the tappable area.
            Text(
                text = stringResource(R.string.L_TRY_AGAIN_DESCRIPTION),
                modifier = Modifier.clickable(onClick = onClick).padding(end = 10.dp),
                style = SRThemeOld.getTypography().body.copy(color = Color.White),
            )
        }
    }
}
