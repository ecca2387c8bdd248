/*
 * Draws a system comment as a dark, half-transparent rounded box. The message is chosen by the
 * current locale and coloured with the comment's hex colour. Text sizes scale with
 * showTimelineData. An optional visibility row may follow the message, drawn by
 * SystemCommentVisibility as an icon and a caption. Whether that row appears, and which label it
 * shows, depends on targetType, isOwner and whether the comment's userId equals the viewer's
 * userId. The result is written into remembered state during each composition and then read
 * straight back.
 */
package app.core.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRThemeOld
import app.theme.SubTextColor
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SystemComment

@Composable
fun SystemCommentCell(
    modifier: Modifier = Modifier,
    systemComment: SystemComment,
    userId: Int,
    isOwner: Boolean,
    showTimelineData: Float = 0f
) {
    val locale = Locale.current
    // Only the exact language code "ja" picks message; every other language uses messageEng. A
    // null text in either field falls back to an empty string, so the Text renders blank instead
    // of failing.
    val messageState = when (locale.language) {
        "ja" -> systemComment.message ?: ""
        else -> systemComment.messageEng ?: ""
    }
    // The stored colour carries no leading '#', so "FF0000" becomes "#FF0000". A value parseColor
    // cannot read, such as one of the wrong length, throws IllegalArgumentException during
    // composition.
    val textColor = Color(android.graphics.Color.parseColor("#${systemComment.textColor}"))
    // Both states get their values from the targetType branch below on every composition, so these
    // initial values only matter before that branch runs.
    val showVisibility = remember { mutableStateOf(false) }
    val visibilityText = remember { mutableStateOf("") }
    // Text sizes are the theme sizes scaled by showTimelineData percent
    val titleFontSize = SRThemeOld.typography.title.fontSize.value
    val captionFontSize = SRThemeOld.typography.caption.fontSize.value
    // Remembered with the theme size and showTimelineData as keys, so both sizes follow later
    // showTimelineData changes. A 20sp title at 50 gives 10sp; the default 0 gives
    // 0sp.
    var textSizeMessage by remember(titleFontSize, showTimelineData) {
        mutableStateOf((titleFontSize * showTimelineData / 100f).sp)
    }
    // Divides by an Int 100 while the message uses 100f, but captionFontSize is a Float so the
    // result is the same: a 12sp caption at 75 gives 9sp.
    var textSizeVisibility by remember(captionFontSize, showTimelineData) {
        mutableStateOf((captionFontSize * showTimelineData / 100).sp)
    }

    // On tablets the box fills the width allowed by the caller's modifier; elsewhere it wraps its
    // content. Background comes before padding in the chain, so the 15dp by 5dp padding sits
    // inside the dark rounded area.
    Column(
        modifier = (if (SRThemeOld.isTablet) modifier.fillMaxWidth() else modifier.wrapContentWidth())
            .then(
                Modifier
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 15.dp, vertical = 5.dp)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = messageState,
            style = SRThemeOld.typography.title.copy(
                color = textColor,
                fontSize = textSizeMessage,
                fontWeight = FontWeight.Bold
            )
        )
        // targetType decides who sees the comment and which visibility label is shown
        when (systemComment.targetType) {
            // The owner always sees the row, with the owner label. A viewer sees the viewer label
            // only when the comment's userId equals theirs.
            1 -> {
                val stringResource = (if (isOwner) {
                    R.string.L_SYSTEM_COMMENT_VISIBILITY_OWNER
                } else {
                    R.string.L_SYSTEM_COMMENT_VISIBILITY_VIEWER
                })
                visibilityText.value = stringResource(id = stringResource)
                showVisibility.value = if (isOwner) {
                    true
                } else {
                    systemComment.userId == userId
                }
            }
            // Only the owner sees the row here, with the "you" label.
            2 -> {
                visibilityText.value = stringResource(id = R.string.L_SYSTEM_COMMENT_VISIBILITY_YOU)
                showVisibility.value = isOwner
            }
            // The owner never sees this one. Only a matching viewer does: for example, isOwner
            // false with userId 7 and comment userId 7 shows the row.
            3 -> {
                visibilityText.value = stringResource(id = R.string.L_SYSTEM_COMMENT_VISIBILITY_YOU)
                showVisibility.value = !isOwner && systemComment.userId == userId
            }
            else -> {
                visibilityText.value = ""
                showVisibility.value = false
            }
        }
        if (showVisibility.value) {
            SystemCommentVisibility(
                visibilityText = visibilityText.value,
                fontSize = textSizeVisibility
            )
        }
    }
}

/**
 * Lays out the visibility icon and the label in one wrapped Row with 1dp between them. The label
 * uses SubTextColor and the caption style at the given font size.
 */
@Composable
fun SystemCommentVisibility(
    modifier: Modifier = Modifier,
    visibilityText: String,
    fontSize: TextUnit
) {
    Row(
        modifier = modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val painter = painterResource(id = R.drawable.ic_system_comment_visibility)
        // This is built from the caller's modifier, so anything passed in applies to the Row and
        // again to the icon, before the fixed 12 by 6 dp size.
        val modifier2 = modifier.width(12.dp).height(6.dp)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier2
        )
        Text(
            text = visibilityText,
            style = SRThemeOld.typography.caption.copy(
                color = SubTextColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Normal
            )
        )
    }
}
