/*
 * Draws one clickable tab as a vertical stack of a badge caption, a row holding the tab name and
 * optional trailing content, and a bottom caption. The only input the tab reads for selection is
 * isSelected, which both bolds the name and animates the bottom caption out. Each caption line has
 * a fixed height, so a tab's layout stays the same whether its strings are empty or not and
 * whether it is selected or not.
 */
package mission.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

@Composable
internal fun MissionTab(
    name: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badgeText: String = "",
    bottomCaption: String = "",
    isSelected: Boolean = false,
    content: (@Composable () -> Unit)? = null,
) {
    val density = LocalDensity.current
    // The caller's modifier is chained after the 8dp horizontal padding, so any size or padding it
    // sets applies inside that padding, while the background and click area also cover the
    // padding.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.actions.secondary.default.background)
            .clickable(role = Role.Tab, onClick = { onClick() })
            .padding(horizontal = 8.dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.actions.secondary.default.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The height comes from 12.sp converted through the current density, so it follows the
            // user's font scale, and an empty badgeText still reserves the line; tabs with and
            // without badges keep their names level.
            Text(
                text = badgeText,
                modifier = Modifier
                    .height(with(density) { 12.sp.toDp() }),
                color = AppTheme.colors.support.info.default.text,
                fontWeight = FontWeight.SemiBold,
                style = AppTheme.styles.caption,
            )
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.actions.secondary.default.background),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    horizontalAlignment = Alignment.End,
                ) {
                    // Only the weight changes with selection, so the fixed 18.sp-derived height
                    // keeps the row from resizing when the tab is selected.
                    Text(
                        text = name,
                        modifier = Modifier
                            .height(with(density) { 18.sp.toDp() }),
                        color = AppTheme.colors.content.high,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        style = AppTheme.styles.body,
                    )
                }
                // The 18dp minimum keeps the row height when content is null; being in dp, it does
                // not grow with font scale as the name's height does.
                Box(
                    modifier = Modifier
                        .heightIn(min = 18.dp),
                ) {
                    content?.invoke()
                }
            }
            // The caption fades out while the tab is selected
            val bottomLabelAlpha by animateFloatAsState(
                targetValue = if (isSelected) 0f else 1f,
                label = "Bottom Label Alpha",
            )
            // Only alpha animates, from 1 to 0 on selection, and the height stays fixed, so the
            // caption still takes its space while invisible and the tab never shifts.
            Text(
                text = bottomCaption,
                modifier = Modifier
                    .alpha(bottomLabelAlpha)
                    .height(with(density) { 12.sp.toDp() }),
                color = AppTheme.colors.content.high.copy(alpha = 0.7f),
                fontWeight = FontWeight.SemiBold,
                style = AppTheme.styles.caption,
            )
        }
    }
}
