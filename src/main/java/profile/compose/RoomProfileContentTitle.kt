/*
 * Draws a full-width, 50dp-high section header bar on the theme surface colour. It shows the given
 * text in the theme title style made bold, inset from the left by defaultPadding and centred
 * vertically. RoomProfileBannerSection uses it as its section heading.
 */
package profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld

/**
 * プロフィールセクションタイトル
 *
 * @param text タイトル
 */
@Composable
fun RoomProfileContentTitle(
    text: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(SRThemeOld.colors.surface)
    ) {
        // Supplies the left inset, since the row has no padding of its own.
        Spacer(
            modifier = Modifier
                .width(defaultPadding)
        )
        // Copies the theme title style and changes only its font weight, keeping the other text
        // attributes.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = SRThemeOld.typography.title.copy(fontWeight = FontWeight.Bold)
        )
    }
}
