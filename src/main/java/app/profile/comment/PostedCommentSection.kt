/*
 * Renders a posted comment as a rounded card next to a review-status badge. PostedCommentSection
 * reads PostCommentUiState and builds the card with a ConstraintLayout. CommentBox sits at the
 * left, the comment text sits to its right, and a formatted date appears under the text when a
 * timestamp is positive. Beside the card, ReviewIcon is shown only for REJECTED or ALREADY_POSTED;
 * any other status gets a blank slot of the same width. ReviewIcon paints a coloured disc under a
 * white glyph, and formatDateTime turns epoch milliseconds into a localized numeric date and time.
 */
package app.profile.comment

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import jp.obtarel.showroom.data.source.remote.net.value.CommentReviewStatus
import jp.obtarel.showroom.R
import app.theme.SRThemeOld
import compose.components.CommentBox

@Composable
fun PostedCommentSection(uiState: PostCommentUiState, modifier: Modifier = Modifier) {
  val context = LocalContext.current
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // Weight 1f gives the card all the row width left after the 8dp gap and the 28dp trailing
    // slot.
    Surface(
      modifier = Modifier.weight(1f),
      shape = RoundedCornerShape(8.dp),
      color = SRThemeOld.colors.surfaceDefault,
      elevation = 1.dp
    ) {
      ConstraintLayout(modifier = modifier) {
        val (commentRef, messageRef, dateRef) = createRefs()
        CommentBox(
          comment = uiState.comment,
          modifier = Modifier.padding(bottom = 15.dp).constrainAs(commentRef) {
            top.linkTo(parent.top, 15.dp)
            start.linkTo(parent.start, 4.dp)
          }
        )
        Text(
          text = uiState.comment,
          modifier = Modifier.constrainAs(messageRef) {
            start.linkTo(commentRef.end, 10.dp)
            end.linkTo(parent.end, 4.dp)
            top.linkTo(commentRef.top)
            // fillToConstraints makes the text wrap within the span from CommentBox's end to the
            // parent's end instead of running past the card.
            width = Dimension.fillToConstraints
          },
          style = SRThemeOld.typography.body
        )
        // The date line is omitted only when both timestamps are zero or negative.
        if (uiState.updatedAt > 0L || uiState.createdAt > 0L) {
          // A positive createdAt takes priority; with createdAt 0 and updatedAt 120, time is 120,
          // which becomes 120000 ms when formatted.
          val time = uiState.createdAt.takeIf { it > 0 } ?: uiState.updatedAt
          Text(
            // timestamps are in seconds
            text = formatDateTime(context, time * 1000L),
            modifier = Modifier.padding(vertical = 8.dp).constrainAs(dateRef) {
              start.linkTo(messageRef.start)
              top.linkTo(messageRef.bottom)
            },
            style = SRThemeOld.typography.caption.copy(color = SRThemeOld.colors.textSecondary)
          )
        }
      }
    }
    Spacer(modifier = Modifier.width(8.dp))
    // Both branches take 28dp, the same as ReviewIcon's size, so the card width stays the same
    // whatever the status.
    if (uiState.reviewStatus != CommentReviewStatus.REJECTED && uiState.reviewStatus != CommentReviewStatus.ALREADY_POSTED) {
      Spacer(modifier = Modifier.width(28.dp))
    } else {
      // ALREADY_POSTED gets the green check and REJECTED gets the red cross.
      ReviewIcon(
        isOk = uiState.reviewStatus == CommentReviewStatus.ALREADY_POSTED,
        modifier = Modifier.align(Alignment.CenterVertically)
      )
    }
  }
}

@Composable
fun ReviewIcon(isOk: Boolean, modifier: Modifier = Modifier) {
  Surface(
    modifier = modifier.size(28.dp),
    shape = CircleShape,
    elevation = 1.dp
  ) {
    Box(contentAlignment = Alignment.Center) {
      // The 2dp padding insets the disc so an edge of the Surface shows around it, and the radius
      // is half the inset width.
      Canvas(modifier = Modifier.matchParentSize().padding(2.dp)) {
        val color = if (isOk) Color(0xFF00C48C) else Color(0xFFFF0000)
        drawCircle(
          color = color,
          radius = size.width / 2f,
          center = Offset(size.width / 2, size.height / 2)
        )
      }
      if (isOk) {
        ReviewOkIcon()
      } else {
        ReviewNgIcon()
      }
    }
  }
}

@Composable
private fun ReviewOkIcon() {
  Image(
    painter = painterResource(R.drawable.ic_review_check),
    contentDescription = null,
    modifier = Modifier.size(16.dp),
    colorFilter = ColorFilter.tint(Color.White)
  )
}

@Composable
private fun ReviewNgIcon() {
  Image(
    painter = painterResource(R.drawable.ic_close_rounded),
    contentDescription = null,
    modifier = Modifier.size(16.dp).padding(4.dp),
    colorFilter = ColorFilter.tint(Color.White)
  )
}

/**
 * dateTime must be epoch milliseconds. The flags ask for a numeric date with the year plus the
 * time, laid out for the device locale.
 */
private fun formatDateTime(context: Context, dateTime: Long): String =
  DateUtils.formatDateTime(
    context,
    dateTime,
    DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE
  )
