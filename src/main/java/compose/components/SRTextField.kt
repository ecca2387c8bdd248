/*
 * Provides a Compose text input that keeps its own TextFieldValue (the text plus its selection) in
 * remembered state. User edits are passed out as plain strings through onValueChange, and text set
 * by the caller is pulled back in by an effect keyed on text. A focus flag, updated by
 * onFocusChanged, decides where the cursor goes both when outside text arrives and when focus is
 * gained. In single-line mode the keyboard shows a Send action that calls onImeActionSendClicked.
 * While the text is empty, the decoration box draws the placeholder over the padded field.
 */
package compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import theme.AppTheme
import theme.TextFieldCursorColor
import theme.TextFieldPlaceholderColor
import theme.TextFieldTextColor

@Composable
fun SRTextField(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 10.dp,
    verticalPadding: Dp = 5.dp,
    placeholder: String = stringResource(R.string.L_DO_COMMENT),
    placeholderColor: Color = TextFieldPlaceholderColor,
    placeholderFontSize: TextUnit = AppTheme.typography.body.fontSize,
    backgroundColor: Color = Color.LightGray,
    cursorColor: Color = TextFieldCursorColor,
    textFontSize: TextUnit = AppTheme.typography.body.fontSize,
    textColor: Color = TextFieldTextColor,
    singleLine: Boolean = false,
    maxLines: Int = 1,
    text: String = "",
    minHeight: Dp = 30.dp,
    onValueChange: (String) -> Unit,
    onImeActionSendClicked: () -> Unit
) {
    // remember has no key, so the text argument only seeds the first composition; later changes to
    // it reach this state only through the LaunchedEffect below.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text = text)) }
    // Kept in state so the effect can read the current focus without taking it as a key.
    var isFocused by remember { mutableStateOf(false) }

    // Adopt text set by the caller; while focused the cursor moves to the end
    LaunchedEffect(text) {
        // When the caller passes back the same string that onValueChange just reported, nothing is
        // replaced, so the user's cursor and composition survive. For example, typing "ab" reports
        // "ab", and an echoed "ab" is skipped.
        if (text != textFieldValue.text) {
            // When unfocused, the old selection is reused; TextFieldValue constrains it to the new
            // length, so a cursor at 5 becomes 3 for "abc".
            textFieldValue = TextFieldValue(
                text = text,
                selection = if (isFocused) TextRange(text.length) else textFieldValue.selection
            )
        }
    }

    // Each edit stores the full value, selection included, before reporting only its text upward.
    BasicTextField(
        value = textFieldValue,
        onValueChange = { newTextFieldValue ->
            textFieldValue = newTextFieldValue
            onValueChange(newTextFieldValue.text)
        },
        modifier = modifier
            .height(IntrinsicSize.Min)
            .defaultMinSize(minHeight = minHeight)
            .background(backgroundColor)
            .onFocusChanged { focusState ->
                val wasFocused = isFocused
                // wasFocused is read before this assignment, so only an unfocused-to-focused
                // transition moves the cursor.
                isFocused = focusState.isFocused
                // On gaining focus, place the cursor at the end of the text
                if (!wasFocused && focusState.isFocused) {
                    // copy keeps the text and changes only the selection; for "hello" the cursor
                    // collapses to TextRange(5).
                    textFieldValue = textFieldValue.copy(
                        selection = TextRange(textFieldValue.text.length)
                    )
                }
            },
        textStyle = TextStyle(
            color = textColor,
            fontSize = textFontSize
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = if (singleLine) ImeAction.Send else ImeAction.Default
        ),
        singleLine = singleLine,
        maxLines = maxLines,
        keyboardActions = KeyboardActions(
            onSend = { onImeActionSendClicked() }
        ),
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder is drawn after innerTextField, so it sits on top of the field's
                // top-start corner.
                Box {
                    innerTextField()
                    // Reads local state rather than the text argument, so the placeholder vanishes
                    // on the first keystroke before the caller updates.
                    if (textFieldValue.text.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = TextStyle(
                                color = placeholderColor,
                                fontSize = placeholderFontSize
                            )
                        )
                    }
                }
            }
        }
    )
}
