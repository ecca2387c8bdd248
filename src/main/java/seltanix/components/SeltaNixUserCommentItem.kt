/*
 * Renders one chat comment row: an avatar, then the user name above a speech bubble whose message
 * has URLs turned into underlined link spans, with the formatted timestamp beside it. A tap on the
 * message looks up an annotation at the tapped offset and passes its item to onUrlLinkClick. A
 * long press goes to onItemLongClick.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import compose.components.SRClickableText
import compose.components.linkifyUrls
import coil.compose.AsyncImage
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import shape.ArrowPosition
import shape.BubbleShape
import app.theme.SRThemeOld

@Composable
fun SeltaNixUserCommentItem(
  modifier: Modifier = Modifier,
  data: TalkData = TalkData(),
  onItemLongClick: () -> Unit,
  onUrlLinkClick: (url: String) -> Unit,
) {
  // The annotated string is built once per composition and used both for display and for the tap
  // lookup, so tap offsets index the same text that carries the spans.
  val text = linkifyUrls(
    data.message,
    SpanStyle(
      color = SRThemeOld.colors.link,
      textDecoration = TextDecoration.Underline,
    ),
  )
  // The fixed padding is applied before the caller's modifier, so the 40 dp end gap that keeps the
  // row off the right edge always stays.
  Row(
    modifier = Modifier
      .padding(
        start = 5.dp,
        end = 40.dp,
      )
      .wrapContentWidth()
      .then(modifier),
    horizontalArrangement = Arrangement.spacedBy(5.dp),
    verticalAlignment = Alignment.Top,
  ) {
    AsyncImage(
      model = data.userImage,
      contentDescription = null,
      modifier = Modifier
        .padding(end = 5.dp)
        .size(50.dp),
      alignment = Alignment.Center,
    )

    Column(
      verticalArrangement = Arrangement.spacedBy(5.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = data.userName,
        modifier = Modifier.padding(end = 28.dp),
        style = SRThemeOld.typography.body2,
      )

      // Comment bubble with the timestamp placed at its end
      ConstraintLayout(
        modifier = Modifier.wrapContentWidth(),
      ) {
        val (messageRef, timeRef) = createRefs()

        Box(
          modifier = Modifier
            .background(
              color = SRThemeOld.colors.commentBubble,
              shape = BubbleShape(
                cornerRadius = 7.dp,
                arrowPosition = ArrowPosition.LEFT_TOP,
              ),
            )
            .constrainAs(messageRef) {
              start.linkTo(parent.start)
              top.linkTo(parent.top)
              end.linkTo(timeRef.start)
              // The bubble wraps its text but may not extend past the start of the timestamp, so
              // long messages wrap instead of pushing the time out of the row.
              width = Dimension.preferredWrapContent
            }
            .padding(5.dp),
        ) {
          SRClickableText(
            text = text,
            style = SRThemeOld.typography.body1.copy(
              color = SRThemeOld.colors.textPrimary,
            ),
            onClick = { offset ->
              val url = text.getStringAnnotations(
                start = offset,
                end = offset,
              ).firstOrNull()
              url?.let { onUrlLinkClick(it.item) }
            },
            onLongClick = { onItemLongClick() },
          )
        }

        Text(
          text = data.timestampFormatted,
          modifier = Modifier
            .padding(start = 5.dp)
            .constrainAs(timeRef) {
              // The time is pinned to the top-right of the layout, and the bubble's end is linked
              // to the time's start, which sets the width the bubble can use.
              top.linkTo(parent.top)
              end.linkTo(parent.end)
              width = Dimension.preferredWrapContent
            },
          style = SRThemeOld.typography.caption,
        )
      }
    }
  }
}
