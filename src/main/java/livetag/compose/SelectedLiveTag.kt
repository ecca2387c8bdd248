/*
 * Draws a selected live tag as a round close button followed by a dark translucent label, and
 * passes the item back when the button is tapped. RemoveButton owns its own click handling and
 * ripple, and SelectedLiveTag only ties that click to its item. Both use tagBackgroundColor, so
 * the circle and the label share one colour.
 */
package livetag.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

/**
 * The copy replaces the opaque alpha of the hex value with 70%.
 */
val tagBackgroundColor = Color(0xFF373737).copy(alpha = 0.7f)

/**
 * The caller's modifier is chained after the click and padding, so the tap area includes 6dp of
 * padding around whatever it sets; with defaults that is 28 + 2×6 = 40dp across.
 */
@Composable
fun RemoveButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Remembered, so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // An unbounded ripple may spread past the box rather than being clipped to it.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false),
                role = Role.Button,
                onClick = onClick
            )
            .padding(6.dp)
            .then(modifier)
    ) {
        Box(
            Modifier
                .size(28.dp)
                .background(tagBackgroundColor, CircleShape)
        ) {
            // With a null description, accessibility services get the Button role from the
            // clickable, not a label for the icon.
            Image(
                painter = painterResource(id = R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier.padding(2.dp),
                alignment = Alignment.Center
            )
        }
    }
}

@Composable
fun SelectedLiveTag(
    modifier: Modifier = Modifier,
    item: SelectedLiveTagItem,
    onRemoveClick: (SelectedLiveTagItem) -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No modifier is passed, so the button keeps its default 40dp padded tap target.
        RemoveButton(onClick = { onRemoveClick(item) })

        // Padding comes before offset, so the whole padded label shifts 2dp left toward the close
        // button.
        Box(
            Modifier
                .background(tagBackgroundColor, RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .offset(x = -2.dp)
        ) {
            // The tag name is formatted into the L_SHAP_X string resource rather than shown as is.
            Text(
                text = stringResource(id = R.string.L_SHAP_X, item.name),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = SRThemeOld.typography.label,
            )
        }
    }
}
