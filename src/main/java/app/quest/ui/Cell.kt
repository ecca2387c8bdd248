package app.quest.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.theme.SRTheme

/**
 * A card of the event pages: its title, and on the right the hint of where a tap leads, above
 * the content. Tapping anywhere on the card calls onClick. A title icon, when given, stands before
 * the title.
 */
@Composable
fun Cell(
    modifier: Modifier = Modifier,
    title: String,
    navigation: String,
    onClick: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(top = 4.dp),
    titleIcon: Painter? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(SRTheme.colors.surface.primary)
            .clickable(onClick = onClick)
            .padding(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            titleIcon?.let { Image(it, contentDescription = null) }
            Text(title, modifier = Modifier.weight(1f), style = SRTheme.typography.label, color = SRTheme.colors.text.primary)
            Text(navigation, style = SRTheme.typography.caption, color = SRTheme.colors.text.secondary)
        }
        Box(modifier = Modifier.fillMaxWidth().padding(contentPadding), contentAlignment = Alignment.Center, content = content)
    }
}
