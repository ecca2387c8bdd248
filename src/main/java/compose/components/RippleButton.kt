/*
 * Draws a round, tappable icon: a circular Surface holding a tinted drawable, inside a clickable
 * Box whose ripple spreads past the circle. The caller's size sets the circle's diameter, and the
 * icon shrinks inside it by iconSpacing on each side. Disabling the button blocks clicks and also
 * drops the tint.
 */
package compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import theme.AppTheme

/**
 * padding is the circle's diameter, not a margin. With the defaults the circle is 40dp and the
 * icon gets at most 40 − 2×10 = 20dp.
 */
@Composable
fun RippleButton(
    modifier: Modifier = Modifier,
    padding: Dp = 40.dp,
    elevation: Dp = 0.dp,
    paddingValues: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    iconSpacing: Dp = 10.dp,
    color: Color = Color.LightGray,
    @DrawableRes icon: Int = R.drawable.btn_profile,
    contentColor: Color = AppTheme.colors.iconTint,
    enabled: Boolean = true,
    contentDescription: String = "",
    onClick: () -> Unit
) {
    // Remembered so that press and ripple state survive recomposition.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // paddingValues sits outside the clickable, so that margin ignores taps. The caller's modifier
    // comes after the clickable, so its size and padding fall inside the tap area.
    val clickableModifier = Modifier
        .padding(paddingValues)
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = false),
            enabled = enabled,
            role = Role.Button,
            onClick = onClick
        )
        .then(modifier)
    // The Box holds the tap area, so taps count on the circle plus any size or padding the
    // caller's modifier adds.
    Box(modifier = clickableModifier) {
        // elevation puts a shadow under the circle, and the 0dp default draws none.
        Surface(
            modifier = Modifier.size(padding),
            shape = CircleShape,
            color = color,
            elevation = elevation
        ) {
            // When disabled, colorFilter is null, so the drawable shows its own colors instead of
            // contentColor.
            Image(
                painter = painterResource(icon),
                contentDescription = contentDescription,
                modifier = Modifier.padding(iconSpacing),
                alignment = Alignment.Center,
                colorFilter = if (enabled) ColorFilter.tint(contentColor) else null
            )
        }
    }
}
