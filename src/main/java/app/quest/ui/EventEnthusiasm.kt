/*
 * Shows a 42dp thumbnail with a speech bubble to its right that previews a message in at most two
 * lines. EventEnthusiasm picks the image, falling back to roomThumbnail when thumbnailUrl is null,
 * and passes that choice to Thumbnail as hasImage. SpeechBubbles strips line breaks, measures the
 * text with MultiParagraph at the bubble's inner width, and uses the offset where the measured
 * second line begins to split the text between two one-line Text rows. The second row ends with
 * GradientButton, and taps anywhere in the bubble's column call onClick.
 */
package app.quest.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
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
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import shape.BubbleArrowPosition
import shape.BubbleShape
import app.theme.SRTheme
import kotlin.math.ceil

/**
 * Layers the thumbnail and the bubble in one Box, both vertically centered at the start edge; the
 * bubble's 44dp start padding clears the 42dp thumbnail and leaves a 2dp gap.
 */
@Composable
fun EventEnthusiasm(
    modifier: Modifier = Modifier,
    message: String,
    roomThumbnail: String,
    thumbnailUrl: String?,
    onClick: () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // hasImage is true only when thumbnailUrl is non-null, not when the chosen url is usable.
        Thumbnail(
            modifier = Modifier.align(Alignment.CenterStart),
            url = thumbnailUrl ?: roomThumbnail,
            hasImage = thumbnailUrl != null,
        )

        // The start padding comes before the background in the modifier chain, so the bubble is
        // drawn after the 44dp inset and BoxWithConstraints reports the width that remains.
        SpeechBubbles(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(start = 44.dp)
                .align(Alignment.CenterStart),
            message = message,
            onClick = onClick,
        )
    }
}

/**
 * The same left-center-arrow BubbleShape is used for fill and border so the outline matches the
 * fill; BoxWithConstraints supplies maxWidth, which the measurement needs during composition.
 */
@Composable
fun SpeechBubbles(
    modifier: Modifier = Modifier,
    message: String,
    onClick: () -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier
            .background(
                color = SRTheme.colors.background.primary,
                shape = BubbleShape(6.dp, 6.dp, 6.dp, BubbleArrowPosition.LEFT_CENTER, arrowOffset = 2.dp),
            )
            .border(
                width = 1.dp,
                color = SRTheme.colors.text.primary.copy(alpha = 0.6f),
                shape = BubbleShape(6.dp, 6.dp, 6.dp, BubbleArrowPosition.LEFT_CENTER, arrowOffset = 2.dp),
            )
    ) {
        // Keyed on message, so the cleaned text is rebuilt only when message changes. Every run of
        // \n and \r is removed without inserting a space, so "ab\r\ncd" becomes "abcd".
        val content by remember(message) { mutableStateOf(message.replace("[\n\r]+".toRegex(), "")) }

        // measure the message at the width left inside the padding to find where its second line starts
        val annotatedString = buildAnnotatedString { append(content) }
        // Uses the same caption style with 16sp line height as both Text calls below; if they
        // differ, the measured break no longer matches where the first Text clips. The width is
        // coerced to at least 0 because a bubble narrower than 18dp would give a negative
        // maxWidth, which Constraints rejects.
        val intrinsics = MultiParagraphIntrinsics(
            annotatedString = annotatedString,
            style = SRTheme.typography.caption.copy(lineHeight = 16.sp),
            placeholders = emptyList(),
            density = LocalDensity.current,
            fontFamilyResolver = LocalFontFamilyResolver.current,
        )
        // Constraints take whole pixels, so the bubble width less the 18dp horizontal padding is
        // rounded up. For example, 200.4px becomes 201.
        val paragraph = MultiParagraph(
            intrinsics = intrinsics,
            constraints = Constraints(
                maxWidth = ceil(with(LocalDensity.current) { (maxWidth - 18.dp).toPx() }).toInt().coerceAtLeast(0)
            ),
        )

        // clickable comes before the paddings, so the tap area includes them. The two paddings add
        // 12dp at the start and 6dp at the end, 18dp in all, which is the amount taken from
        // maxWidth for the measurement.
        Column(modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(start = 6.dp)
            .padding(horizontal = 6.dp, vertical = 2.dp)
        ) {
            // Clip cuts whatever does not fit on one line, so with the same style and width its
            // visible end lines up with the first break MultiParagraph found.
            Text(
                text = content,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = SRTheme.typography.caption.copy(lineHeight = 16.sp),
            )

            // The second line shares this row with GradientButton, so it gets less width than the
            // measurement assumed; Ellipsis trims what no longer fits.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A lineCount of 1 means the whole message fit on the first line. getLineStart(1)
                // is the character offset of the second measured line: if the first line holds 20
                // characters, substring(20) gives the rest, which may span several measured lines
                // but is shown on one.
                if (paragraph.lineCount > 1) {
                    Text(
                        text = content.substring(paragraph.getLineStart(1)),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SRTheme.typography.caption.copy(lineHeight = 16.sp),
                    )
                } else {
                    // Takes the free width so the button still sits at the row's end when there is
                    // no second line.
                    Spacer(modifier = Modifier.weight(1f))
                }

                GradientButton(
                    text = stringResource(id = R.string.L_FULL_TEXT),
                )
            }
        }
    }
}

/**
 * 42dp wide and at most 42dp tall; FillWidth scales the image to the width, so its height follows
 * the image's aspect ratio up to that cap. Clip and border share one corner radius so they line
 * up.
 */
@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    url: String,
    hasImage: Boolean,
) {
    // Remembered per hasImage: 10dp corners for an image from thumbnailUrl, 4dp for the
    // roomThumbnail fallback.
    val cornerRadius by remember(hasImage) {
        mutableStateOf(
            if (hasImage) {
                10.dp
            } else {
                4.dp
            }
        )
    }

    AsyncImage(
        model = url,
        contentDescription = "",
        modifier = modifier
            .width(42.dp)
            .heightIn(max = 42.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(SRTheme.colors.background.primary)
            .border(
                width = 1.dp,
                color = SRTheme.colors.text.primary.copy(alpha = 0.6f),
                shape = RoundedCornerShape(cornerRadius),
            ),
        alignment = Alignment.Center,
        contentScale = ContentScale.FillWidth,
    )
}
