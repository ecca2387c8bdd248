/*
 * Shows a message as a compact two-line card and opens a full-text dialog when tapped. Line breaks
 * are stripped first, and the text is measured off-screen at the card's inner width to find where
 * the second line starts. The first row shows the first line clipped. The second row shows the
 * rest, ellipsized, beside a "full text" link. A remembered isExpanded flag shows the dialog and
 * is cleared by the dialog's close callback.
 */
package ranking.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.components.LinkText
import currentevent2.EnthusiasmDialog
import app.theme.SRTheme
import jp.obtarel.showroom.R
import kotlin.math.ceil

@Composable
fun EventEnthusiasmCell(message: String, roomThumbnail: String, roomName: String?) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(SRTheme.colors.surface.card.fill.primary)
            .border(1.dp, SRTheme.colors.border.primary.copy(alpha = 0.6f), RoundedCornerShape(6.dp))
    ) {
        // Removes every CR and LF run so the text lays out as one flowing paragraph. The dialog
        // still receives the unmodified message.
        val text by remember(message) { mutableStateOf(message.replace("[\n\r]+".toRegex(), "")) }
        var isExpanded by remember {
            mutableStateOf(false)
        }
        // Lay out the text at the available width to find where the second line starts
        val paragraph = MultiParagraph(
            MultiParagraphIntrinsics(
                buildAnnotatedString { append(text) },
                SRTheme.typography.body.copy(lineHeight = 16.sp),
                emptyList(),
                LocalDensity.current,
                LocalFontFamilyResolver.current
            ),
            Constraints(maxWidth = ceil(with(LocalDensity.current) { maxWidth.toPx() - 6.dp.roundToPx() * 2 }).toInt().coerceAtLeast(0))
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { isExpanded = true }
                .padding(horizontal = 6.dp, vertical = 3.dp)
        ) {
            Text(
                text = text,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = SRTheme.typography.body.copy(lineHeight = 16.sp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The second row shares its width with the link, so it is narrower than the
                // measured line. Everything from the second line's start on is ellipsized rather
                // than wrapped.
                if (paragraph.lineCount > 1) {
                    Text(
                        text = text.substring(paragraph.getLineStart(1)),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SRTheme.typography.body.copy(lineHeight = 16.sp)
                    )
                } else {
                    // With only one line, the spacer still pushes the link to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                }
                LinkText(text = stringResource(id = R.string.L_FULL_TEXT))
            }
        }

        // The dialog stays shown until its close callback resets the flag. Tapping anywhere on the
        // card sets it again.
        if (isExpanded) {
            EnthusiasmDialog(
                message = message,
                roomThumbnail = roomThumbnail,
                thumbnailOverride = roomName,
                onCloseClick = {
                    isExpanded = false
                }
            )
        }
    }
}
