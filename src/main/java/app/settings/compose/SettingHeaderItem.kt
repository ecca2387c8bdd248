/*
 * Renders a settings section header: the title in bold, start-aligned and vertically centred in a
 * full-width box.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SettingHeaderItem(
	title: String,
) {
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.padding(
				horizontal = 10.dp,
				vertical = 20.dp,
			),
		contentAlignment = Alignment.CenterStart,
	) {
		Text(
			text = title,
			style = SRTheme.typography.body.copy(
				fontWeight = FontWeight.Bold,
			),
		)
	}
}
