/*
 * Draws a small pill-shaped badge with an optional icon and the level number over a horizontal
 * gradient. The composable hides itself for non-positive levels. It takes its background from
 * gradientBrush, which parses the two color code strings into a Brush. When the codes are missing
 * or unparsable, gradientBrush falls back to a flat accent-colored gradient.
 */
package app.valsatec

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import coil.compose.AsyncImage
import theme.color.AccentColor

/**
 * ルームクラス情報を表示するバッジ
 */
@Composable
fun ClassLevelBadge(
    level: Int,
    iconUrl: String?,
    startColorCode: String?,
    endColorCode: String?,
    modifier: Modifier = Modifier,
) {
    // Levels of zero or below render nothing, so callers need no separate visibility check.
    if (level <= 0) return
    Row(
        modifier = modifier.background(
            gradientBrush(startColorCode, endColorCode),
            shape = CircleShape
        ).height(14.dp).padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Empty URLs are skipped like null ones, leaving only the text.
        if(!iconUrl.isNullOrEmpty()) {
            AsyncImage(
                model = iconUrl,
                contentDescription = null,
                modifier = Modifier.size(8.dp),
                contentScale = ContentScale.Fit
            )
        }
        // "%2d" pads single digits with a leading space, so 5 becomes " 5" while 12 stays "12".
        Text(
            text = "%2d".format(level),
            color = Color.White,
            maxLines = 1,
            style = SRTheme.typography.bodyMedium.copy(fontSize = 9.sp, fontWeight = FontWeight.Bold)
        )
    }
}

private fun gradientBrush(startColorCode: String?, endColorCode: String?): Brush {
    val fallbackColorCode = AccentColor.color
    val fallbackBrush = Brush.horizontalGradient(listOf(fallbackColorCode, fallbackColorCode))
    if (startColorCode.isNullOrEmpty()) {
        return fallbackBrush
    }
    // parseColor throws IllegalArgumentException for an unknown code, and a failure on either code
    // returns the fallback, so a bad end color also discards a valid start color.
    return try {
        val startColor = Color(AndroidColor.parseColor(startColorCode))
        // A missing end color gives two identical stops, which is a solid fill.
        val endColor = if (endColorCode.isNullOrEmpty()) {
            startColor
        } else {
            Color(AndroidColor.parseColor(endColorCode))
        }
        Brush.horizontalGradient(listOf(startColor, endColor))
    } catch (_: IllegalArgumentException) {
        fallbackBrush
    }
}
