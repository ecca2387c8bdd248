package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.theme.SRThemeOld
import app.theme.color23
import app.theme.color40
import app.theme.color04
import jp.obtarel.showroom.R

/**
 * SeltaNixStatusBar - Top status bar showing Live status
 * 
 * Displays:
 * - Online label when Live is active
 * - Offline label when Live is inactive (theme-based color)
 * 
 * @param modifier Optional modifier for the status bar
 * @param isLive Boolean indicating if Live is currently active (default: false)
 */
@Composable
fun SeltaNixStatusBar(
    modifier: Modifier = Modifier,
    isLive: Boolean = false
) {
    // Background color determined by online/offline state and theme
    val backgroundColor = if (isLive) {
        // Live uses this one color in both light and dark themes; only the offline color depends
        // on the theme.
        color40
    } else {
        // When offline - theme-based color
        if (SRThemeOld.colors.isLight) {
            color23
        } else {
            color04
        }
    }
    
    // The background is applied before the padding, so the color also fills the 4dp above and
    // below the label.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        val statusText = if (isLive) {
            stringResource(id = R.string.L_ONLINE_LABEL)
        } else {
            stringResource(id = R.string.L_OFFLINE_LABEL)
        }
        
        // The text color is always the theme's onBackground, whichever background color was chosen
        // above.
        Text(
            text = statusText,
            style = SRThemeOld.typography.bodyMedium.copy(color = SRThemeOld.colors.onBackground)
        )
    }
}
