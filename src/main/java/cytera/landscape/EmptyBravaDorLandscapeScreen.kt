/*
 * Renders an empty-state panel for landscape in one of two layouts, chosen by
 * showManagementButton. The management layout stacks a label, a bold title, a warning banner with
 * a highlighted description, and supportButton wired to onClickBravaDorManagement. The viewer
 * layout shows only a title and a description. Both parameter defaults select the viewer layout,
 * so callers must pass true to get the management block.
 */
package cytera.landscape

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.bravador.ranking.supportButton
import palette.AccentColors
import palette.BaseColors
import compose.components.highlightAll
import app.theme.SRTheme

/**
 * All text is read through stringResource and all colors through SRTheme, so the panel follows the
 * current locale and the light or dark theme without extra parameters.
 */
@Composable
fun EmptyBravaDorLandscapeScreen(
    showManagementButton: Boolean = false,
    onClickBravaDorManagement: () -> Unit = {},
) {
    // This flag is the single branch point, and the callback is used only inside this branch.
    if (showManagementButton) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label color depends on SRTheme.colors.isLight: AccentColors.primary on a light
            // theme, BaseColors.primary otherwise. Because clip comes before background, the fill
            // gets 6.dp rounded corners, and the vertical padding after it stays inside the
            // colored area.
            Text(
                text = stringResource(R.string.L_UNDEFINED),
                style = SRTheme.typography.body.copy(
                    color = if (SRTheme.colors.isLight) AccentColors.primary else BaseColors.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(SRTheme.colors.label.background)
                    .padding(vertical = 6.dp)
            )
            // The title is bold and centered but keeps the theme's body text color.
            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_OWNER_EMPTY_TITLE),
                style = SRTheme.typography.body.copy(
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            )
            // This inner column tightens spacing to 4.dp, so the banner and its description read
            // as one group inside the outer column's 8.dp spacing.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The banner draws inverse-colored text on the warning fill, which gets 4.dp
                // corners because clip precedes background. Its 12.sp line height matches the
                // description below.
                Text(
                    text = stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_TITLE_LANDSCAPE),
                    style = SRTheme.typography.caption.copy(
                        color = SRTheme.colors.text.inverse,
                        lineHeight = 12.sp,
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(SRTheme.colors.alert.warning.main)
                        .padding(2.dp),
                    textAlign = TextAlign.Center,
                )
                // The highlighted phrases are drawn in the warning color.
                Text(
                    text = highlightAll(
                        stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION),
                        listOf(
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_1),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_2),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_3),
                            stringResource(R.string.L_LIVER_SUPPORT_EMPTY_WARNING_DESCRIPTION_HIGHLIGHT_4),
                        ),
                        SpanStyle(color = SRTheme.colors.alert.warning.main),
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = SRTheme.typography.caption.copy(lineHeight = 12.sp),
                )
            }
            // The callback is passed straight to supportButton, and this is its only use.
            supportButton(onClickBravaDorManagement)
            // Below the button come the 8.dp arrangement gap, this 16.dp spacer and the column's
            // 8.dp padding, giving 32.dp of space under the button.
            Spacer(modifier = Modifier.height(16.dp))
        }
    } else {
        // In the viewer layout, onClickBravaDorManagement is never called.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 34.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The viewer layout has no label or button and relies on 34.dp of vertical padding for
            // its height. Its title uses the larger title style.
            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_LANDSCAPE_VIEWER_EMPTY_TITLE),
                style = SRTheme.typography.title.copy(
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            )
            // Combined with the column's two 8.dp gaps, this spacer separates the title and the
            // description by 8 + 6 + 8 = 22.dp.
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.L_LIVER_SUPPORT_GAUGE_VIEWER_EMPTY_DESCRIPTION),
                style = SRTheme.typography.body.copy(textAlign = TextAlign.Center)
            )
        }
    }
}
