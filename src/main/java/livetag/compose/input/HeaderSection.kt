/*
 * Draws a header with a bold, centred title and a close icon in one Box, so the title centres
 * across the whole width while the icon sits at the right end. Tapping the icon runs the caller's
 * callback.
 */
package livetag.compose.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // remember keeps one interaction source across recompositions, so the ripple's press state
    // stays tied to this button.
    val interactionSource = remember { MutableInteractionSource() }

    // Clickable comes before padding, so the 8 dp padding lies inside the touch area. An icon 24
    // dp wide would give a 40 dp target. The caller's modifier is chained last, inside that
    // padding.
    Box(
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false),
                role = Role.Button,
                onClick = onClick
            )
            .padding(8.dp)
            .then(modifier)
    ) {
        // The drawable is tinted with the theme's primary colour, and the content description is
        // what accessibility services read.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.L_CLOSE),
            colorFilter = ColorFilter.tint(SRThemeOld.colors.primary)
        )
    }
}

@Composable
fun HeaderSection(
    modifier: Modifier = Modifier,
    title: String,
    onCloseClick: () -> Unit,
) {
    Box(
        modifier = modifier
    ) {
        // The title is centred on the whole box, not on the space left of the button, so a long
        // title can run under the icon.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = SRThemeOld.typography.headline,
        )
        // CenterEnd places the button at the right edge, centred vertically.
        CloseButton(
            modifier = Modifier.align(Alignment.CenterEnd),
            onClick = onCloseClick
        )
    }
}
