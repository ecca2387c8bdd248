/*
 * A two-choice dialog body drawn inside DialogLayout: a title, a message and a right-aligned pair
 * of text buttons, each click handed straight to its callback.
 */
package compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld

/**
 * A title and a message above two buttons: the secondary one on the left, the main one on the
 * right.
 */
@Composable
fun TwoButtonDialog(
    title: String,
    text: String,
    buttonText: String,
    secondaryButtonText: String,
    onSecondaryButtonClick: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // The Column's own 20dp pads the text and buttons inside whatever DialogLayout draws.
    DialogLayout(Modifier.padding(20.dp)) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(text = title, style = SRThemeOld.typography.title1)
            // 12dp separates title from message, and 20dp separates the message from the buttons.
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = text, style = SRThemeOld.typography.body1)
            Spacer(modifier = Modifier.height(20.dp))
            // Arrangement.End pushes both buttons to the right edge, the secondary one first with
            // a 10dp gap.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                DefaultTextButton(onClick = onSecondaryButtonClick, text = secondaryButtonText)
                Spacer(modifier = Modifier.width(10.dp))
                DefaultTextButton(onClick = onButtonClick, text = buttonText)
            }
        }
    }
}
