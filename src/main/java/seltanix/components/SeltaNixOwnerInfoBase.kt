/*
 * Draws a single caption row with the title on the left and the subtitle on the right, both in the
 * secondary text colour.
 */
package seltanix.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld

@Composable
fun SeltaNixOwnerInfoBase(title: String = "", subtitle: String = "") {
    Row(
        modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 2.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Row measures unweighted children first, so the weighted title takes only the width the
        // subtitle leaves. A long title is cut to one line with an ellipsis and never pushes the
        // subtitle off the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SRThemeOld.typography.caption.copy(color = SRThemeOld.colors.textSecondary)
        )
        // Unweighted, so the subtitle always keeps its full width.
        Text(
            text = subtitle,
            style = SRThemeOld.typography.caption.copy(color = SRThemeOld.colors.textSecondary)
        )
    }
}
