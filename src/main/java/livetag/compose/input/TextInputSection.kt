/*
 * A text field for entering a live tag, showing a placeholder from resources and carrying the
 * caller's focus requester so the caller can move focus to it.
 */
package livetag.compose.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import jp.obtarel.showroom.R

/** The one-line input of a live tag: the keyboard's done key hands the text on. */
@Composable
fun TextInputSection(
    modifier: Modifier = Modifier,
    text: String,
    focusRequester: FocusRequester,
    onTextChange: (String) -> Unit,
    onInputDone: (String) -> Unit,
) {
    // The field keeps no text of its own: edits go to onTextChange and appear only once the caller
    // passes the new text back, and onDone sends the text of the latest composition.
    TextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier.focusRequester(focusRequester),
        placeholder = { Text(text = stringResource(id = R.string.L_INPUT_LIVE_TAG)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onInputDone(text) }),
    )
}
