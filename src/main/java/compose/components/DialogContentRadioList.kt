/*
 * Renders a dialog body with a start-aligned title, a scrollable list of single-choice rows and a
 * cancel button at the end edge. Each row comes from one DialogContentRadioListItem, which
 * supplies its text, its selected flag and its click action. Selection is not kept here: the radio
 * button shows only the item's isSelected, so the caller must pass new items to move the
 * selection.
 */
package compose.components

import theme.AppTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

@Composable
fun DialogContentRadioList(
    title: String = "",
    items: List<DialogContentRadioListItem> = emptyList(),
    onCancelClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 10.dp)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Alignment.Start overrides the column's centred alignment, so only the title sits at the
        // leading edge.
        Text(title, modifier = Modifier.align(Alignment.Start), style = AppTheme.typography.title)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(items) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = it.onClick)
                        .padding(vertical = 10.dp)
                ) {
                    // With onClick set to null the button does not take the tap itself; the click
                    // goes to the row's clickable, and the button only shows the state.
                    RadioButton(
                        selected = it.isSelected,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = AppTheme.colors.accent.primary)
                    )
                    Spacer(Modifier.width(20.dp))
                    Text(it.text, style = AppTheme.typography.body)
                }
            }
        }
        // This only calls onCancelClick; closing the dialog is left to the caller.
        DefaultTextButton(onCancelClick, Modifier.align(Alignment.End), stringResource(R.string.L_CANCEL))
    }
}
