package app.eventmanagement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.quest.ui.EventEnthusiasm
import currentevent2.EnthusiasmDialog
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex

@Composable
fun EventEnthusiasmCell(modifier: Modifier = Modifier, telmeRex: TelmeRex, image: String, label: String?) {
    // Remembered across recompositions and starts false, so the dialog opens only after a click.
    var isExpanded by remember { mutableStateOf(false) }
    EventEnthusiasm(
        blueText = telmeRex.comment,
        onClick = { isExpanded = true },
        modifier = modifier,
        image = image,
        label = label
    )
    if (isExpanded) {
        // The dialog is shown only for a non-empty comment; dismissing it resets isExpanded.
        if (telmeRex.comment.length > 0) {
            EnthusiasmDialog(
                blueText = telmeRex.comment,
                onDismissRequest = { isExpanded = false },
                image = image,
                label = label
            )
        }
    }
}
