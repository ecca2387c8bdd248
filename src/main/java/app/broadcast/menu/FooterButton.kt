/*
 * Shows a row of round icon buttons, one for each FooterButtonType entry that the current
 * BroadcastState makes visible, and reports the tapped type through onClick. Selection arrives as
 * a set owned by the caller, so several buttons can be highlighted at once. OwnerFooterTopButton
 * draws each one as a 40 dp shadowed circle with a tinted icon and an optional text badge floated
 * above it.
 */
package app.broadcast.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import broadcast.BroadcastState
import app.theme.Palette

@Composable
fun BroadcastFooterTopButtons(
    state: BroadcastState,
    selected: Set<FooterButtonType>,
    onClick: (FooterButtonType) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Buttons appear in the enum's declaration order, and hidden ones take no space.
        for (button in FooterButtonType.entries) {
            // SHOP and PURCHASE_LOG depend only on a shown sales banner, even outside opening or
            // portrait. VS also needs collaboration battle enabled. Every other type shows in
            // opening or portrait.
            val isVisible = when (button) {
                FooterButtonType.SHOP, FooterButtonType.PURCHASE_LOG ->
                    state.salesBanner is BroadcastState.SalesBanner.Shown
                FooterButtonType.VS -> state.isOpeningOrPortrait && state.isCollaborationBattleEnabled
                else -> state.isOpeningOrPortrait
            }
            if (isVisible) {
                OwnerFooterTopButton(
                    iconRes = button.iconRes,
                    isSelected = selected.contains(button),
                    onClick = { onClick(button) },
                    // Only the shop button shows the badge text
                    bubbleText = (state.salesBanner as? BroadcastState.SalesBanner.Shown)
                        ?.annotation
                        ?.takeIf { button == FooterButtonType.SHOP }
                )
                // A spacer follows each visible button, so a 12 dp gap also trails the last one.
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
    }
}

@Composable
private fun OwnerFooterTopButton(
    iconRes: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    bubbleText: String? = null
) {
    Box(
        modifier = modifier.size(40.dp)
    ) {
        // Modifier order matters here. The shadow and background draw behind, and clip keeps the
        // ripple inside the circle. Padding after clickable shrinks only the icon to 24 dp while
        // the whole 40 dp circle stays tappable.
        Box(
            modifier = Modifier
                .matchParentSize()
                .shadow(8.dp, CircleShape)
                .background(Palette.buttonBackground, CircleShape)
                .clip(CircleShape)
                .clickable(onClick = onClick)
                .padding(8.dp)
        ) {
            // The icon is tinted accent when its type is in selected and white otherwise; it has
            // no content description.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(if (isSelected) Palette.accent else Color.White)
            )
        }
        // A null or empty text draws no badge, so only a shop button with a non-empty annotation
        // gets one.
        if (!bubbleText.isNullOrEmpty()) {
            Text(
                text = bubbleText,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    // Reports zero height so the badge floats above the button
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // The badge's bottom sits 4 dp below the button's top edge. For example, a
                        // 30 px badge where 4 dp is 8 px lands at y = -22.
                        layout(placeable.width, 0) {
                            placeable.place(0, -placeable.height + 4.dp.roundToPx())
                        }
                    }
                    .background(Palette.color40, CircleShape)
                    .padding(2.dp),
                color = Color.White,
                fontSize = 10.sp
            )
        }
    }
}
