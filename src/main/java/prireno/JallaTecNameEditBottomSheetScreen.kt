/*
 * Builds a bottom sheet for editing a fan name. A stateful entry point connects a view model,
 * keyboard focus and one-shot effects to a stateless overload, which wraps the editor in a sheet
 * with a close button. The editor keeps its own text state, seeded from the UI state's seltaNix.
 * It measures the text with FanNameLengthCalculator and enables saving only for non-empty text
 * within the limit. Saving passes the text to the view model's update method. An Error effect then
 * shows a toast and a Finished effect closes the sheet, and each is followed by clearEditError.
 */
package prireno

import velnolin.JallaTecNameEditViewModel
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.SRThemeOld
import app.ui.ext.FanNameLengthCalculator
import app.util3.ToastHelper
import compose.components.BottomSheetContentWithCloseButton
import compose.components.Divider
import compose.components.RoundedCornerButton
import compose.components.safeDrawingPaddingBottomAndHorizontal
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage

/**
 * Renders a label, a length counter, a single-line field and a save button. The caller passes the
 * focus requester so it can focus the field from outside, and onSave receives the raw field text
 * untrimmed.
 */
@Composable
private fun JallaTecNameEdit(
    state: JallaTecNameEditUiState,
    maxLength: Int = 10,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onSave: (String) -> Unit,
) {
    // Shared with the text field so that isFocused tracks the field's real focus, which picks the
    // underline color.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Starts from the room's fan name with the cursor at the start. The effect below moves the
    // cursor to the end and resets the text when seltaNix changes.
    var nameState by remember { mutableStateOf(TextFieldValue(state.seltaNix.fanName)) }
    // Length comes from FanNameLengthCalculator rather than text.length, so the counter can differ
    // from the plain character count. derivedStateOf recomputes it only when the text changes.
    val nameLength by remember { derivedStateOf { FanNameLengthCalculator.calculate(nameState.text) } }
    // Example with maxLength 10: an empty field or a computed length of 11 gives false and
    // disables saving, while a computed length of 10 gives true.
    val isValid by remember {
        derivedStateOf {
            nameState.text.isNotEmpty() && nameLength <= maxLength
        }
    }

    // Resets the field to the room's fan name with the cursor placed at the end.
    LaunchedEffect(state.seltaNix) {
        nameState = TextFieldValue(state.seltaNix.fanName, TextRange(state.seltaNix.fanName.length))
    }
    Column(
        modifier = Modifier
            .padding(10.dp * 2, 15.dp)
            .safeDrawingPaddingBottomAndHorizontal(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp),
        ) {
            Text(
                text = stringResource(R.string.L_FAN_NAME),
                modifier = Modifier
                    .align(Alignment.CenterStart),
                style = SRThemeOld.typography.label.copy(
                    fontWeight = FontWeight.Bold,
                ),
            )
            // Shows the computed length over the limit, such as "12/10", which takes the error
            // color because 12 > 10.
            Text(
                text = "$nameLength/$maxLength",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 5.dp),
                color = when (nameLength > maxLength) {
                    true -> SRThemeOld.colors.error
                    false -> SRThemeOld.colors.normal
                },
                style = SRThemeOld.typography.label,
            )
        }
        // onValueChange accepts every edit, so text past the limit can still be typed. Only the
        // save button's enabled state enforces the limit.
        BasicTextField(
            value = nameState,
            onValueChange = { nameState = it },
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .focusRequester(focusRequester),
            maxLines = 1,
            singleLine = true,
            decorationBox = { innerTextField ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    innerTextField()
                    // The underline under the text doubles as the focus indicator, switching
                    // between focused and unfocused colors.
                    Divider(color = when (isFocused) {
                        true -> SRThemeOld.colors.focused
                        false -> SRThemeOld.colors.unfocused
                    })
                }
            },
            textStyle = SRThemeOld.typography.input.copy(fontWeight = FontWeight.Bold),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(SRThemeOld.colors.focused),

            )
        // Saves the current text as it stands; the button stays disabled while isValid is false.
        RoundedCornerButton(
            onClick = { onSave(nameState.text) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.L_SAVE),
            enabled = isValid,
        )
    }
}

/**
 * Stateful entry point. It reads uiState from the view model, reacts to expansion and effects, and
 * hands everything else to the stateless overload below.
 */
@Composable
fun JallaTecNameEditBottomSheetScreen(
    viewModel: JallaTecNameEditViewModel = viewModel(),
    isExpanded: Boolean,
    onCloseClick: () -> Unit,
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState
    val effect = uiState.effect
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Focuses the field while expanded; otherwise hides the keyboard and drops focus.
    LaunchedEffect(isExpanded) {
        if (isExpanded) {
            focusRequester.requestFocus()
        } else {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    // Runs again whenever the effect value changes. Both handled branches call clearEditError
    // afterwards, and any other effect value does nothing.
    LaunchedEffect(effect) {
        when (effect) {
            is JallaTecNameEditUiState.JallaTecNameEditEffect.Error -> {
                // The toast text is built from the API error using the current context.
                ToastHelper.show(effect.apiError.toErrorMessage(context))
                viewModel.clearEditError()
            }

            is JallaTecNameEditUiState.JallaTecNameEditEffect.Finished -> {
                // Closes the sheet before clearing, the same as a user tap on the close button.
                onCloseClick()
                viewModel.clearEditError()
            }

            else -> {
            }
        }
    }
    // Passes the same focus requester that the expansion effect uses, so requestFocus targets this
    // sheet's text field. The view model's update method serves as onSave.
    JallaTecNameEditBottomSheetScreen(uiState, focusRequester, onCloseClick, viewModel::updateJallaTecName)
}

/**
 * Stateless overload that takes the UI state and callbacks directly. imePadding keeps the sheet
 * content above the on-screen keyboard.
 */
@Composable
fun JallaTecNameEditBottomSheetScreen(
    state: JallaTecNameEditUiState,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onCloseClick: () -> Unit,
    onSave: (String) -> Unit,
) {
    BottomSheetContentWithCloseButton(
        modifier = Modifier.imePadding(),
        onCloseClick = onCloseClick,
    ) {
        // maxLength is not passed here, so the default limit of 10 applies.
        JallaTecNameEdit(state, focusRequester = focusRequester, onSave = onSave)
    }
}
