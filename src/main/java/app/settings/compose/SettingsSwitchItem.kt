/*
 * Renders a settings row with a title and description on the left and a themed Switch on the
 * right. The row holds no state of its own: it shows the checked value it is given, and both a tap
 * anywhere on the row and a toggle of the switch report the requested value through
 * onCheckedChange. The caller must store that value and pass it back for the switch to move.
 */
package app.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import app.theme.UncheckedThumbColor

@Composable
fun SettingsSwitchItem(
	title: String,
	description: String,
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
) {
	// clickable comes before padding, so the padded area also responds to taps.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(
				onClick = { onCheckedChange(!checked) },
			)
			.padding(
				horizontal = 10.dp,
				vertical = 20.dp,
			),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// weight(1f) gives the text column all width left over after the switch, so long
		// descriptions wrap instead of pushing the switch off the row.
		Column(
			modifier = Modifier
				.weight(1f)
				.padding(
					start = 10.dp,
					end = 10.dp,
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Text(
				text = title,
				style = SRTheme.typography.title,
			)
			Text(
				text = description,
				style = SRTheme.typography.body.copy(
					color = SRTheme.colors.text.description,
				),
			)
		}
		// The switch forwards its own new value, which matches the !checked the row sends.
		Switch(
			checked = checked,
			onCheckedChange = onCheckedChange,
			modifier = Modifier.padding(end = 10.dp),
			colors = SwitchDefaults.colors(
				checkedThumbColor = SRTheme.colors.switchColors.checkedThumb,
				uncheckedThumbColor = UncheckedThumbColor,
			),
		)
	}
}
