/*
 * Renders a promotional banner block: the image loaded from the title string is drawn twice in one
 * stacked box, first stretched and then fitted, with a dimmed layer between them. An optional
 * arrow and an optional count badge sit on top, and a header row below shows points and a details
 * toggle. Taps on either image or on the arrow all go to the same event callback. The row keeps
 * its own expanded flag: each tap on the toggle flips that flag and then reports the new value to
 * the caller, so the parent is notified but does not set the state.
 */
package app.room.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.text.NumberFormat
import jp.obtarel.showroom.R
import compose.components.clickableSingle as pressClickable
import app.theme.SRTheme

/**
 * The detail string is only tested for emptiness and never displayed. The count both decides the
 * badge and is passed on to the header row, where it also gates the points text.
 */
@Composable
fun ImageBannerComponent(
    title: String = "",
    detail: String = "",
    count: Int = 0,
    points: Int = 0,
    showDetails: Boolean = true,
    onEventClick: () -> Unit,
    onExpandCollapse: (Boolean) -> Unit,
) {
    // Stacks the image box above the header row.
    Column {
        // Children of this Box are drawn in declaration order, each on top of the last: stretched
        // image, overlay, fitted image, arrow, badge. The three image layers repeat the same
        // padding, full width, 106dp height and 5dp corner clip so they cover exactly the same
        // area. Changing one of them without the others would misalign the layers.
        Box(modifier = Modifier.wrapContentSize()) {
            // Banner image stretched to the full width
            AsyncImage(
                model = title,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 25.dp, top = 15.dp, end = 25.dp)
                    .fillMaxWidth()
                    .height(106.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .pressClickable(onClick = onEventClick, onLongClick = {}),
                contentScale = ContentScale.FillWidth,
            )

            // Dimmed overlay between the stretched image and the fitted one
            Box(
                modifier = Modifier
                    .padding(start = 25.dp, top = 15.dp, end = 25.dp)
                    .fillMaxWidth()
                    .height(106.dp)
                    .alpha(0.6f)
                    .clip(RoundedCornerShape(5.dp))
                    .background(SRTheme.colors.base.overlay)
            )

            // Banner image fitted inside the same area
            AsyncImage(
                model = title,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 25.dp, top = 15.dp, end = 25.dp)
                    .fillMaxWidth()
                    .height(106.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .pressClickable(onClick = onEventClick, onLongClick = {}),
                contentScale = ContentScale.Fit,
            )

            // Arrow shown only when a detail is present
            if (detail.isNotEmpty()) {
                // It is aligned to the vertical centre at the end, then pushed down by the extra
                // 25dp top padding. The click area is the 25dp clipped circle, and the trailing
                // 5dp padding insets only the drawn icon inside it.
                Image(
                    painter = painterResource(id = R.drawable.arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 25.dp, end = 25.dp)
                        .size(25.dp)
                        .clip(CircleShape)
                        .align(Alignment.CenterEnd)
                        .pressClickable(onClick = onEventClick, onLongClick = {})
                        .padding(5.dp)
                )
            }

            // Display count if greater than 0
            if (count > 0) {
                // The outer 15dp top and 25dp end padding match the image padding, so the badge
                // sits in the image's top-right corner. Only its top-end and bottom-start corners
                // are rounded, and the 5dp top-end radius matches the image clip.
                Box(
                    modifier = Modifier
                        .padding(top = 15.dp, end = 25.dp)
                        .wrapContentSize()
                        .align(Alignment.TopEnd)
                        .clip(
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 5.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 5.dp,
                            )
                        )
                        .background(SRTheme.colors.gradient.primary)
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The count is grouped using the default locale; for example, 12345 becomes
                    // "12,345" in an English locale. That text is then inserted as the argument of
                    // the string resource.
                    Text(
                        text = stringResource(
                            R.string.L_OVERALL_BUBBLE,
                            NumberFormat.getNumberInstance().format(count),
                        ),
                        style = SRTheme.typography.caption.copy(color = SRTheme.colors.base.onGradient),
                    )
                }
            }
        }

        // Row with Next text and points
        RowHeader(points = points, count = count, showDetails = showDetails, onExpandCollapse = onExpandCollapse)
    }
}

/**
 * Shows the "Next" label and the points, and optionally a details toggle whose expanded state
 * lives here rather than in the caller.
 */
@Composable
fun RowHeader(
    points: Int = 0,
    count: Int = 0,
    showDetails: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit,
) {
    // Survives recreation through saved state and starts collapsed when first composed.
    val isExpanded = rememberSaveable { mutableStateOf(false) }

    // The points box takes all leftover width via weight, which pushes the details label and arrow
    // to the row's end.
    Row(
        modifier = Modifier
            .padding(horizontal = 25.dp, vertical = 5.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Next text
        Text(
            text = "Next",
            modifier = Modifier.padding(end = 10.dp),
            style = SRTheme.typography.body,
        )

        // Points text
        Box(modifier = Modifier.weight(1f)) {
            // Points are shown only when count is at least 2 and points are non-zero. For example,
            // count 1 with points 500 shows "-", while count 3 with points 1500 shows "1,500pt".
            Text(
                text = if (count >= 2 && points != 0) NumberFormat.getNumberInstance()
                    .format(points) + "pt" else "-",
                style = TextStyle(
                    brush = SRTheme.colors.gradient.primary,
                    fontSize = SRTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Black,
                ),
            )
        }

        // Details label and expand/collapse arrow
        if (showDetails) {
            // When showDetails is false, the label and toggle are omitted, but the remembered
            // expanded value is kept.
            Text(
                text = stringResource(R.string.L_DETAILS),
                modifier = Modifier.padding(end = 5.dp),
                style = SRTheme.typography.body,
            )

            // The tap goes through onDetailsExpandedClick with the shared state. The graphicsLayer
            // rotates only how the arrow is drawn, not its layout.
            Image(
                painter = painterResource(id = com.mbridge.msdk.R.drawable.mbridge_arrow_down_white),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .background(SRTheme.colors.gradient.primary, RoundedCornerShape(1.dp))
                    .pressClickable(
                        onClick = { onDetailsExpandedClick(isExpanded, onExpandCollapse) },
                        onLongClick = {},
                    )
                    .graphicsLayer {
                        // Reading the state here rotates the arrow 180 degrees while expanded and
                        // leaves it unrotated while collapsed.
                        rotationZ = if (isExpanded.value) 180f else 0f
                    }
                    .padding(1.dp)
            )
        }
    }
}

/**
 * The flag is flipped first, so the callback receives the value after the toggle. For example, a
 * collapsed state becomes true and onExpandCollapse(true) is called.
 */
private fun onDetailsExpandedClick(
    isExpanded: MutableState<Boolean>,
    onExpandCollapse: (Boolean) -> Unit,
) {
    // Toggle isExpanded state on click
    isExpanded.value = !isExpanded.value

    // Invoke the callback with the new state
    onExpandCollapse(isExpanded.value)
}
