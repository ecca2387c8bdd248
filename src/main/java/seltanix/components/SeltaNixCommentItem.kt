/*
 * Renders one chat message as a row, with its formatted timestamp on the left and the message text
 * in a pointer-shaped bubble on the right. The message is turned into an annotated string once per
 * composition, and that same string is both drawn and searched when a tap lands. Taps on an
 * annotated span pass the annotation's item to onUrlLinkClick, and a long press anywhere on the
 * text calls onItemLongClick.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import compose.components.SRClickableText
import compose.components.linkifyUrls
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import shape.PointerAnchor
import shape.PointerBubbleShape
import app.theme.SRThemeOld

@Composable
fun SeltaNixCommentItem(
    modifier: Modifier = Modifier,
    data: TalkData = TalkData(),
    onItemLongClick: () -> Unit,
    onUrlLinkClick: (String) -> Unit
) {
    // The underline style is passed in here and built from the current theme text colour.
    val annotatedString = linkifyUrls(
        data.message,
        SpanStyle(color = SRThemeOld.colors.text, textDecoration = TextDecoration.Underline)
    )

    // The caller's modifier is chained after the fixed 40 dp start and 20 dp end padding, so
    // anything it adds applies inside those insets.
    Row(
        modifier = Modifier
            .padding(start = 40.dp, end = 20.dp)
            .wrapContentSize()
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = data.timestampFormatted,
            style = SRThemeOld.typography.caption
        )

        // The background comes before the padding, so the bubble shape also fills the 5 dp inset
        // around the text.
        Box(
            modifier = Modifier
                .background(
                    color = SRThemeOld.colors.bubble,
                    shape = PointerBubbleShape(pointerWidth = 7.dp, pointerHeight = 7.dp, pointer = PointerAnchor.RIGHT_TOP)
                )
                .padding(5.dp)
        ) {
            SRClickableText(
                text = annotatedString,
                style = SRThemeOld.typography.body.copy(color = SRThemeOld.colors.bubbleText),
                onClick = { offset ->
                    // Opens the first annotation found at the tapped offset
                    annotatedString.getStringAnnotations(offset, offset)
                        .firstOrNull()
                        ?.let { onUrlLinkClick(it.item) }
                },
                onLongClick = {
                    onItemLongClick()
                }
            )
        }
    }
}
