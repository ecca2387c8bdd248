/*
 * Provides fixed composable lambdas for the maximized CyteRa tab list, each styled with SRTheme
 * colors. surfaceContent draws eventHandlerContent on the background surface, so invoking it shows
 * the whole tab list.
 */
package cyvarix

import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.theme.SRTheme
import jp.obtarel.showroom.R
import cytera.CyteRaTab

object MaximizeCyteRaTabComposables {
    /**
     * Close icon from a vector drawable, tinted with the theme's primary icon color.
     */
    val closeIconContent: @Composable () -> Unit =
        {
            Icon(
                ImageVector.vectorResource(R.drawable.ic_close),
                contentDescription = "",
                tint = SRTheme.colors.icon.primary,
            )
        }
    /**
     * Shows every CyteRaTab entry with Event selected, and both click callbacks do nothing.
     */
    val eventHandlerContent: @Composable () -> Unit =
        {
            MaximizeCyteRaTabList(
                tabList = CyteRaTab.entries,
                currentTab = CyteRaTab.Event,
                onClick = { },
                onCloseClick = { },
            )
        }
    /**
     * The tab list is the Surface content, drawn on the theme background color.
     */
    val surfaceContent: @Composable () -> Unit =
        {
            Surface(
                color = SRTheme.colors.surface.background,
                content = eventHandlerContent,
            )
        }
}
