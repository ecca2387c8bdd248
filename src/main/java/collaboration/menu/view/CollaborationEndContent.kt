/*
 * Draws the end-collaboration panel: a white panel with rounded top corners holding two
 * equal-width pill buttons. The outlined one calls onDismissAction and the filled one calls
 * onConfirmAction, and their contents come from CollaborationEndComposables.
 */
package collaboration.menu.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.getColor35

/**
 * The end-collaboration sheet: keep going (dismiss) or finish the collaboration (confirm).
 */
@Composable
fun renderCollaborationEndContent(
    onDismissAction: () -> Unit,
    onConfirmAction: () -> Unit,
) {
    // The insets padding comes before background, so the white rounded surface is drawn above the
    // navigation bar rather than under it.
    Row(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .background(Color.White, RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
            .padding(horizontal = 16.dp, vertical = 30.dp),
    ) {
        // weight(1f) on both buttons splits the row's remaining width evenly once the 6 dp spacer
        // is taken.
        OutlinedButton(
            onClick = onDismissAction,
            modifier = Modifier.weight(1f).height(46.dp),
            shape = CircleShape,
            border = BorderStroke(1.dp, getColor35()),
            content = CollaborationEndComposables.outlinedButtonContent,
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Filled with the same color that outlines the dismiss button, so the two pills match in
        // hue and differ only in fill.
        TextButton(
            onClick = onConfirmAction,
            modifier = Modifier.weight(1f).height(46.dp),
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(backgroundColor = getColor35()),
            content = CollaborationEndComposables.textButtonContent,
        )
    }
}
