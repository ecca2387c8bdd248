/*
 * Provides one reusable RowScope content lambda for the recommended comment post button: a
 * one-line label followed by a tinted icon. Because it is held in an object, every read of the
 * property returns the same lambda instance instead of building a new one.
 */
package profile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import app.theme.commentButtonTextColor
import jp.obtarel.showroom.R

object RecommendedCommentSingletons {
    // Content of the recommended comment post button
    val recommendedCommentButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxWidth(),
            text = stringResource(R.string.L_RECOMMEND_COMMENT_POST_BUTTON_DESCRIPTION),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SRTheme.typography.buttonText.copy(color = commentButtonTextColor),
        )
        Icon(
            painter = painterResource(R.drawable.ic_recommended_comment_post),
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            tint = SRTheme.colors.accent.primary,
        )
    }
}
