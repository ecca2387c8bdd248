/*
 * Draws a landscape genre banner: an image loaded from the genre value, an optional rank badge
 * over its top-right corner, and beneath it a row with the points to the next rank and an optional
 * arrow toggle. ImageBannerGenreComponentLandscape draws the image and badge, then passes next,
 * rank, isExpanded and the callback straight to RowHeader. RowHeader keeps its own saveable toggle
 * state and reports each new value through onExpandCollapse, so callers learn that state only from
 * the callback.
 */
package app.preliminary.landscape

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.preliminary.formatRank
import java.text.NumberFormat
import jp.obtarel.showroom.R
import compose.components.clickableSingle as pressable
import theme.AppTheme

/**
 * onExpandCollapse has no default, so every caller must pass it; the other parameters default to
 * an empty genre, zero points, rank zero and a visible arrow.
 */
@Composable
fun ImageBannerGenreComponentLandscape(
    genre: String = "",
    next: Long = 0L,
    rank: Int = 0,
    isExpanded: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Keyed on rank, so the formatted text is rebuilt only when rank changes, using the context
    // captured at that time.
    val rankText by remember(rank) {
        derivedStateOf {
            formatRank(context, rank)
        }
    }
    Column {
        Box(modifier = Modifier.wrapContentSize()) {
            // The genre string is passed to the image loader as its model, so it must be something
            // the loader can resolve. FillBounds stretches the image to the 73dp strip without
            // keeping its aspect ratio.
            AsyncImage(
                model = genre,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp)
                    .fillMaxWidth()
                    .height(73.dp)
                    .clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.FillBounds,
            )
            // Only positive ranks get a badge; for rank 0 or below nothing is drawn over the
            // image.
            if (rank > 0) {
                // The top and end padding match the image's, so the badge sits flush in the
                // image's rounded top-right corner, with only its top-end and bottom-start corners
                // rounded.
                Box(
                    modifier = Modifier
                        .padding(top = 5.dp, end = 15.dp)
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
                        .background(AppTheme.colors.accent.gradient)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The badge text is a localized prefix followed by the formatted rank.
                    Text(
                        stringResource(R.string.L_ANNUALLY_BUBBLE_FIRST_LETTER) + rankText,
                        style = AppTheme.typography.labelSmall.copy(color = AppTheme.colors.text.onAccent),
                    )
                }
            }
        }
        RowHeader(next, rank, isExpanded, onExpandCollapse) // 横並び
    }
}

/**
 * Lays out the label, then the points value taking the remaining width, then the arrow at the end.
 */
@Composable
fun RowHeader(
    next: Long = 0L,
    rank: Int = 0,
    isExpanded: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit
) {
    // Starts collapsed on first composition and survives recreation through rememberSaveable; it
    // is never seeded from isExpanded.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "Next",
            modifier = Modifier.padding(end = 10.dp),
            style = AppTheme.typography.labelSmall,
        )
        Box(modifier = Modifier.weight(1f)) {
            Text(
                if (rank >= 2 && next != 0L) {
                    NumberFormat.getNumberInstance().format(next) + "pt"
                } else {
                    "-"
                },
                style = TextStyle(
                    brush = AppTheme.colors.accent.gradient,
                    fontSize = AppTheme.typography.labelSmall.fontSize,
                    fontWeight = FontWeight.Black,
                ),
            )
        }
        // isExpanded only decides whether the arrow is shown at all; it does not set the arrow's
        // direction.
        if (isExpanded) {
            // Each click flips the local state first, then passes the new value to
            // onExpandCollapse; long clicks do nothing.
            Image(
                painter = painterResource(com.mbridge.msdk.R.drawable.mbridge_arrow_down_white),
                contentDescription = null,
                modifier = Modifier
                    .size(15.dp)
                    .background(AppTheme.colors.accent.gradient, RoundedCornerShape(3.dp))
                    .pressable(
                        onClick = {
                            expanded = !expanded
                            onExpandCollapse(expanded)
                        },
                        onLongClick = {},
                    )
                    // Arrow points up while expanded
                    .graphicsLayer {
                        rotationZ = if (expanded) 180f else 0f
                    }
                    .padding(1.dp),
            )
        }
    }
}
