/*
 * Renders one owner comment from a TalkData. A header shows the user image and id and carries the
 * previous/next callbacks, which take a Long and are passed through untouched. Below it, a rounded
 * surface card holds the user name, the formatted timestamp and the message. The message goes
 * through linkifyUrls for link styling and annotations. A tap resolves the annotation at the
 * tapped character and sends its item to `onUrlLinkClick`, while a long press calls
 * `onItemLongClick`.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import compose.components.SRClickableText
import compose.components.linkifyUrls
import jp.obtarel.showroom.data.source.remote.net.value.TalkData

@Composable
fun SeltaNixOwnerCommentItem(
    data: TalkData = TalkData(),
    onItemLongClick: () -> Unit,
    onUrlLinkClick: (String) -> Unit,
    onPreviousClick: (Long) -> Unit,
    onNextClick: (Long) -> Unit
) {
    val annotatedTextComment: AnnotatedString =
        linkifyUrls(
            data.message,
            SpanStyle(
                color = SRThemeOld.colors.link,
                textDecoration = TextDecoration.Underline
            )
        )
    val backGroundColor = SRThemeOld.colors.surface
    // Copies the body typography and overrides only the text colour and centered alignment,
    // keeping font and size from the theme.
    val annotatedTextComContentStyle: TextStyle =
        SRThemeOld.typography.body.copy(
            color = SRThemeOld.colors.onSurface,
            textAlign = TextAlign.Center
        )
    // Padding comes before fillMaxWidth, so the column fills the available width minus 40.dp on
    // each side.
    Column(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .fillMaxWidth(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SeltaNixOwnerItemHeader(
            data.userImage,
            data.id,
            onPreviousClick = onPreviousClick,
            onNextClick = onNextClick
        )
        // The background is applied before the padding, so the 5.dp padding falls inside the
        // rounded card rather than around it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backGroundColor, RoundedCornerShape(5.dp))
                .padding(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SeltaNixOwnerInfoBase(
                data.userName,
                data.timestampFormatted,
            )
            // On a tap, `getStringAnnotations(index, index)` returns every annotation whose range
            // covers that one character, whatever its tag. For example, if a tap lands on offset 5
            // and linkifyUrls annotated a range containing 5, the first match's item is sent. Taps
            // on plain text find nothing and do nothing. The remember keys rebuild the lambda only
            // when the text or the callback changes.
            SRClickableText(
                text = annotatedTextComment,
                style = annotatedTextComContentStyle,
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(annotatedTextComment, onUrlLinkClick) {
                    { index ->
                        annotatedTextComment.getStringAnnotations(index, index)
                            .firstOrNull()
                            ?.let { stringAnnotation ->
                                onUrlLinkClick.invoke(stringAnnotation.item)
                            }
                    }
                },
                onLongClick = remember(onItemLongClick) {
                    {
                        // The lambda is remembered with `onItemLongClick` as its key, so the same
                        // instance is reused across recompositions until the caller passes a
                        // different callback.
                        onItemLongClick.invoke()
                    }
                })
        }
    }
}
