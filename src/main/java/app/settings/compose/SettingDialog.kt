/*
 * Shows a single-choice dialog centred over a dimmed full-screen backdrop. The current selection
 * lives in remembered state seeded from defaultValue, and entries and entriesValue are paired by
 * index to build radio items. Clicking an item stores its value and reports it through onChange,
 * while backdrop taps and the cancel button both call onDismiss.
 */
package app.settings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import compose.components.DialogContentRadioList
import compose.components.DialogContentRadioListItem
import compose.components.DialogLayout

@Composable
fun SettingDialog(
	title: String,
	defaultValue: String,
	entries: Array<String>,
	entriesValue: Array<String>,
	onChange: (String) -> Unit,
	onDismiss: () -> Unit,
) {
	// With either array empty, onDismiss runs during composition and nothing is drawn.
	if (entries.isEmpty() || entriesValue.isEmpty()) {
		onDismiss()
		return
	}

	// remember keeps the selection across recompositions, so a later defaultValue is ignored while
	// this dialog stays composed.
	val selectedValue = remember { mutableStateOf(defaultValue) }

	// Labels and values share an index, so entriesValue must be at least as long as entries or the
	// lookup throws.
	val items = entries.mapIndexed { index, entry ->
		val isSelected = selectedValue.value == entriesValue[index]
		val onClick = {
			selectedValue.value = entriesValue[index]
			onChange(selectedValue.value)
		}

		DialogContentRadioListItem(
			text = entry,
			isSelected = isSelected,
			onClick = onClick
		)
	}

	val onDismissRequest = {
		onDismiss()
	}

	val interactionSource = remember {
		MutableInteractionSource()
	}
	// The null indication means a backdrop tap dismisses without a ripple.
	Box(
		modifier = Modifier
			.fillMaxSize()
			.clickable(
				interactionSource = interactionSource,
				indication = null,
				onClick = onDismissRequest /* Handle background click to dismiss */
			)
			.background(Color.Black.copy(alpha = 0.3f)), // Background overlay
		contentAlignment = Alignment.Center
	) {
		DialogLayout(
			Modifier
				.padding(4.dp)
		) {
			DialogContentRadioList(
				title = title,
				items = items,
				onCancelClick = {
					onDismiss()
				}
			)
		}
	}
}
