/*
 * Draws one room-menu tab as a clickable column: a label with an optional trailing icon above a 4
 * dp bar. The selected flag sets the label's opacity and whether the bar shows, and fillWidth
 * chooses between stretching the row and sizing the column to its content.
 */
package app.room.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme

@Composable
fun RoomMenuInnerTabItem(
    label: String,
    selected: Boolean,
    fillWidth: Boolean,
    icon: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Keyed on selected, so the state is rebuilt on each change and the value jumps rather than
    // animates; it colors the label, 0.7 when unselected.
    val iconAlpha by remember(selected) {
        mutableFloatStateOf(if (selected) 1f else 0.7f)
    }
    // At 0 the bar is invisible but keeps its 4 dp height, so selection never shifts the layout.
    val textAlpha by remember(selected) {
        mutableFloatStateOf(if (selected) 1f else 0f)
    }


    val size = when (fillWidth) {
        true -> Modifier
        // Sizes the column to its widest child, so the bar's fillMaxWidth matches the label row,
        // not the parent.
        false -> Modifier.width(IntrinsicSize.Max)
    }

    Column (
        modifier = Modifier.then(size.clickable {
            // With a null onClick, the item still takes taps but does nothing.
            onClick?.invoke()
        }),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            modifier = Modifier.then(
                when (fillWidth) {
                    true -> Modifier.fillMaxWidth()
                    false -> Modifier
                }
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = label,
                color = SRTheme.colors.text.primary.copy(alpha = iconAlpha),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = SRTheme.typography.labelMedium
            )
            if(icon != null) Spacer(Modifier.width(2.dp))
            // The 18 dp minimum keeps tabs with and without an icon at the same height.
            Box(modifier = Modifier.heightIn(min = 18.dp)){
                if(icon != null) icon()
            }
        }
        Spacer(Modifier.height(2.dp))
        Box(Modifier
            .fillMaxWidth()
            .height(4.dp)
            .background(SRTheme.colors.text.primary.copy(alpha = textAlpha), shape = RoundedCornerShape(3.dp))
        )
         }
}
