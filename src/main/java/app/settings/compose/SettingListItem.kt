package app.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SRTheme

/**
 * A row that shows the current choice under its title and opens the choices when tapped.
 */
@Composable
fun RenderSettingListItem(
	title: String,
	summary: String,
	onClick: () -> Unit,
) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(onClick = onClick)
			.padding(
				horizontal = 20.dp,
				vertical = 20.dp,
			),
	) {
		Text(
			text = title,
			style = SRTheme.typography.title,
		)
		Text(
			text = summary,
			style = SRTheme.typography.body.copy(
				color = SRTheme.colors.text.description,
			),
		)
	}
}

/**
 * A row with only a title that runs onClick when tapped.
 */
@Composable
fun RenderSettingItem(
	title: String,
	onClick: () -> Unit,
) {
	Text(
		text = title,
		style = SRTheme.typography.title,
		modifier = Modifier
			.fillMaxWidth()
			.clickable(onClick = onClick)
			.padding(
				horizontal = 20.dp,
				vertical = 20.dp,
			),
	)
}
