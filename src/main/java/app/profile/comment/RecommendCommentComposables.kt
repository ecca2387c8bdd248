/*
 * Holds fixed composable lambdas for the recommend comments screen: list item content, button
 * labels for a delete confirmation, its description text and a delete row with an icon. Each is
 * stored in a val, so every caller gets the same lambda instance. Callers pass these as content
 * slots of lists, buttons or dialogs.
 */
package app.profile.comment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppThemeOld
import jp.obtarel.showroom.R

/**
 * Composable lambdas used by the profile recommend comments screen.
 */
internal object RecommendCommentComposables {
    /**
     * The LazyItemScope receiver is needed because fillParentMaxWidth only exists in that scope
     * and sizes the item to the list's width.
     */
    val paddedItemContent: @Composable (LazyItemScope.() -> Unit) = {
        LoadingAt(Modifier.fillParentMaxWidth())
    }
    val itemBodyContent: @Composable (LazyItemScope.() -> Unit) = {
        LoadingItemAt()
    }
    val dividerItemContent: @Composable (LazyItemScope.() -> Unit) = {
        EmptyItemAt()
    }

    /**
     * The RowScope receiver lets this be passed as button content, and the destructive color marks
     * the confirming action.
     */
    val confirmDeleteButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(id = R.string.L_DELETE_DO), color = AppThemeOld.colors.destructive)
    }

    /**
     * Shown in secondaryText color, this label reads as less prominent than the delete label.
     */
    val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(id = R.string.L_CANCEL), color = AppThemeOld.colors.secondaryText)
    }

    val deleteDescriptionContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.L_RECOMMEND_COMMENT_DELETE_DESCRIPTION),
            color = AppThemeOld.colors.primaryText
        )
    }

    /**
     * The icon and label sit 5dp apart and are centred vertically, so the 20dp icon lines up with
     * the text.
     */
    val deleteRowContent: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_recommended_comment_delete),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = AppThemeOld.colors.primaryText
            )
            // Only the style is set here, so the text color comes from the surrounding content.
            Text(
                text = stringResource(R.string.L_DELETE),
                style = AppThemeOld.typography.body
            )
        }
    }


}
