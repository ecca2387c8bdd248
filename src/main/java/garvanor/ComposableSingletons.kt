/*
 * Holds composable lambdas as properties of one object, each built once when the object
 * initializes. The two close icons draw the same tinted drawable. The text and rank label lambdas
 * also serve as slots of the dashboard row.
 */
package garvanor

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.SRTheme
import jp.obtarel.showroom.R
import cytera.rank.RankLabel

internal object ComposableSingletons {
    /**
     * A null contentDescription gives the icon no accessibility label.
     */
    public var closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = null,
            colorFilter = ColorFilter.tint(SRTheme.colors.icon.primary),
        )
    }
        private set
    /**
     * Draws exactly what closeIcon draws, but is a separate lambda instance.
     */
    public var otherCloseIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = null,
            colorFilter = ColorFilter.tint(SRTheme.colors.icon.primary),
        )
    }
        private set
    /**
     * With maxLines 1, text too long for one line is cut off with an ellipsis instead of wrapping.
     */
    public var sampleText: @Composable () -> Unit = {
        Text(
            text = "\u307b\u3052\u307b\u3052",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
        private set
    public var outOfRankLabel: @Composable () -> Unit = {
        RankLabel(text = "\u570f\u5916")
    }
        private set
    /**
     * The click handler does nothing. The slots read sampleText and outOfRankLabel each time this
     * lambda runs.
     */
    public var titledRow: @Composable () -> Unit = {
        DashboardRow(
            title = "\u30bf\u30a4\u30c8\u30eb",
            onClick = {},
            value = sampleText,
            trailing = outOfRankLabel,
        )
    }
        private set
}
