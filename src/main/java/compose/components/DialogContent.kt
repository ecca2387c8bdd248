/*
 * Lays out the body of a simple confirm dialog: a centered title with a right-aligned pair of text
 * buttons below it. It also provides a rounded white surface that can wrap such content.
 * DialogContent only arranges the views and forwards clicks, so any dismissal or state change is
 * left to the caller's onCancel and onAccept.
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import app.theme.SRThemeOld

/**
 * Only the two callbacks are required. The three strings default to empty, and both buttons are
 * laid out even when their text is empty.
 */
@Composable
fun DialogContent(
    title: String = "",
    cancelText: String = "",
    acceptText: String = "",
    onCancel: () -> Unit,
    onAccept: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = SRThemeOld.typography.title1
        )
        Spacer(modifier = Modifier.height(30.dp))
        // Arrangement.End pushes both buttons to the right edge, with cancel first and accept
        // last, 10dp apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // Each button gets a new lambda that calls the current callback when the button is
            // clicked.
            DefaultTextButton(onClick = { onCancel() }, text = cancelText)
            Spacer(modifier = Modifier.width(10.dp))
            DefaultTextButton(onClick = { onAccept() }, text = acceptText)
        }
    }
}

/** A dialog's rounded white surface around its content. */
@Composable
fun DialogLayout(modifier: Modifier = Modifier, content: @Composable () -> Unit) = Surface(
    modifier = modifier,
    shape = RoundedCornerShape(8.dp),
    color = Color.White,
    content = content,
)
