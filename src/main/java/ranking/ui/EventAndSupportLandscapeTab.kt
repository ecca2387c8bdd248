/*
 * Draws a two-option segmented switch between the event view and the support view, with a rounded
 * indicator that slides under the selected half. The caller owns the selection: it passes
 * currentTab in, and taps only report the chosen tab through onClickTab. The indicator moves only
 * after the caller passes a new currentTab. Its offset is worked out from the measured width and
 * then animated.
 */
package ranking.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.liveevent.landscape.EventAndSupportTab
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun EventAndSupportLandscapeTab(
    modifier: Modifier = Modifier,
    currentTab: EventAndSupportTab,
    onClickTab: (EventAndSupportTab) -> Unit,
) {

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(20.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(SRTheme.colors.surface.secondary)
            .border(1.dp, SRTheme.colors.border.primary, RoundedCornerShape(6.dp))
    ) {
        // Horizontal position of the selection indicator for the current tab
        val targetTabOffset by remember(currentTab, maxWidth) {
            // Keyed on both currentTab and maxWidth, so a width change moves the indicator as well
            // as a tab change. For example, at maxWidth 200dp, Support places the indicator at
            // 100dp and Event at 0dp.
            derivedStateOf {
                when (currentTab) {
                    EventAndSupportTab.Event -> 0.dp
                    EventAndSupportTab.Support -> maxWidth / 2
                }
            }
        }
        // Despite the name, this holds the animated x offset of the indicator, not its width. A
        // tab change slides the indicator instead of jumping it.
        val tabWidth by animateDpAsState(
            targetValue = targetTabOffset,
            label = "selectTab"
        )


        // Declared before the Row so it is drawn underneath the labels. It is half the width,
        // which matches one weighted cell. The 1dp vertical padding keeps it inside the 1dp
        // border.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(maxWidth / 2)
                .padding(vertical = 1.dp)
                .offset(x = tabWidth)
                .clip(RoundedCornerShape(5.dp))
                .background(SRTheme.colors.tab.indicator)
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both cells use weight 1f, so each covers exactly the half the indicator slides over.
            // indication = null removes the press ripple, leaving the indicator as the only visual
            // feedback. Tapping the already selected tab still calls onClickTab.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onClickTab(EventAndSupportTab.Event)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.L_EVENT),
                    style = SRTheme.typography.caption.copy(fontWeight = FontWeight.SemiBold)
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onClickTab(EventAndSupportTab.Support)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.L_LIVER_SUPPORT_GAUGE_LANDSCAPE_TITLE),
                    style = SRTheme.typography.caption.copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}
