/*
 * Draws a landscape banner: one image URL is layered three times (stretched, dimmed, fitted) with
 * an optional top-right badge showing the formatted backer count, and a header row sits beneath
 * it. ImageBannerComponentLandscape passes its last four arguments straight to RowHeader.
 * RowHeader shows a formatted point value or a dash, and, when isSameForEachDay is true, an arrow
 * that toggles an expanded flag. That flag lives only inside RowHeader and survives configuration
 * changes; callers learn each new value only through onExpandCollapse.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import compose.components.clickableSingle
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import theme.AppTheme
import java.text.NumberFormat

@Composable
fun ImageBannerComponentLandscape(
    downloadWorkLandscapeImageUrl: String = "",
    firstDayOfTheGameReleaseInMilliseconds: Int = 0,
    backersCount: Int = 0,
    isSameForEachDay: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit,
) {
    Column {
        // Box draws children in declaration order, later ones on top: stretched image, dim layer,
        // fitted image, then the badge. The first three share the same padding and 73dp height so
        // they line up exactly.
        Box(modifier = Modifier.wrapContentSize()) {
            // FillBounds ignores aspect ratio, so this copy covers the whole strip and fills the
            // margins the fitted copy leaves empty.
            AsyncImage(
                model = downloadWorkLandscapeImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp)
                    .fillMaxWidth()
                    .height(73.dp)
                    .clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.FillBounds,
            )
            // Dimmed layer between the stretched background image and the fitted foreground image
            Box(
                modifier = Modifier
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp)
                    .fillMaxWidth()
                    .height(73.dp)
                    .alpha(0.6f)
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppTheme.colors.neutral.overlay),
            )
            // Fit keeps the aspect ratio, so any letterboxed margins show the dimmed, stretched
            // copy beneath.
            AsyncImage(
                model = downloadWorkLandscapeImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 15.dp, top = 5.dp, end = 15.dp)
                    .fillMaxWidth()
                    .height(73.dp)
                    .clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.Fit,
            )
            // The badge appears only for a positive count; zero or a negative count hides it.
            if (backersCount > 0) {
                // TopEnd alignment with the same top 5dp and end 15dp as the images puts the badge
                // in the image's top-right corner. Its rounded top-end corner matches the image's
                // 5dp corner.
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
                            ),
                        )
                        .background(AppTheme.colors.gradient.primary)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // getNumberInstance follows the default locale, so 12345 becomes "12,345" in
                    // US English before it goes into the string resource as a format argument.
                    Text(
                        text = stringResource(
                            R.string.L_OVERALL_BUBBLE,
                            NumberFormat.getNumberInstance().format(backersCount),
                        ),
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.neutral.onGradient),
                    )
                }
            }
        }
        // The lambda forwards the boolean from RowHeader unchanged.
        RowHeader(
            firstDayOfTheGameReleaseInMilliseconds,
            backersCount,
            isSameForEachDay,
            onExpandCollapse = { onExpandCollapse(it) },
        )
    }
}

@Composable
fun RowHeader(
    firstDayOfTheGameReleaseInMilliseconds: Int = 0,
    backersCount: Int = 0,
    isSameForEachDay: Boolean = true,
    onExpandCollapse: (Boolean) -> Unit,
) {
    // The flag starts collapsed and rememberSaveable keeps it across recomposition and
    // configuration changes. Changing isSameForEachDay does not reset it.
    var isDailyRewardExpanded by rememberSaveable { mutableStateOf(value = false) }
    Row(
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 5.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = "Next", modifier = Modifier.padding(end = 10.dp), style = AppTheme.typography.body)
        // weight(1f) takes the leftover width, which pushes the arrow to the row's end.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text =
                    if (backersCount < 2) {
                        "-"
                    } else {
                        // A dash appears when backersCount is 0 or 1, or when the value is 0. With
                        // 5 backers and a value of 1500, the text is "1,500pt".
                        if (firstDayOfTheGameReleaseInMilliseconds != 0) {
                            "${NumberFormat.getNumberInstance().format(firstDayOfTheGameReleaseInMilliseconds)}pt"
                        } else {
                            "-"
                        }
                    },
                style = TextStyle(
                    brush = AppTheme.colors.gradient.primary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Black,
                ),
            )
        }
        // When this is false, no arrow is drawn and the row offers no way to change the flag.
        if (isSameForEachDay) {
            Image(
                painter = painterResource(com.mbridge.msdk.R.drawable.mbridge_arrow_down_white),
                contentDescription = null,
                modifier = Modifier
                    .size(15.dp)
                    .background(AppTheme.colors.gradient.primary, RoundedCornerShape(3.dp))
                    .clickableSingle(
                        onClick = {
                            isDailyRewardExpanded = !isDailyRewardExpanded
                            onExpandCollapse(isDailyRewardExpanded)
                        },
                        onLongClick = {},
                    )
                    .graphicsLayer {
                        // The arrow turns 180 degrees while expanded. The flag is read inside the
                        // layer block, so a toggle updates the layer rather than recomposing the
                        // row.
                        rotationZ = if (isDailyRewardExpanded) 180f else 0f
                    }
                    .padding(1.dp),
            )
        }
    }
}
