/*
 * Shows a sheet that slides up from the bottom for writing a comment, pinning it, saving it or
 * deleting it, driven by a TelmeRexEditUiState. TelmeRexEditScreen owns the local state: the text,
 * the pin flag, the visibility transition and the delete dialog. It reacts to one-shot effects
 * from the state by showing a toast and calling back, then asks for the effect to be reset. It
 * picks a landscape or portrait layout, and both layouts share the same text field and pin
 * checkbox helpers. Closing always runs through the visibility transition, which calls
 * onDisappearing during the exit animation and onCloseClick once the sheet is fully hidden.
 */
package telmerex.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.util3.ToastHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import app.dialog3.TelmeRexEditUiState
import app.ui.ext.TransitionVisibility
import app.ui.ext.countLength
import app.ui.ext.toVisibility
import compose.components.AppButton
import compose.components.CloseableToolbar

/**
 * Entry point for the edit sheet. Its onCloseClick parameter is not wired to the toolbar directly.
 * It only runs after the exit animation ends, and onDeleteClick only runs after the user confirms
 * in the dialog.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun TelmeRexEditScreen(
    uiState: TelmeRexEditUiState,
    onSetClick: (String, Boolean) -> Unit,
    onDeleteClick: () -> Unit,
    onCloseClick: () -> Unit,
    onDisappearing: () -> Unit,
    onUpdated: () -> Unit,
    onDeleted: () -> Unit,
    resetEffect: () -> Unit,
) {
    val context = LocalContext.current

    // Keyed on the effect value, so this runs once each time the effect changes. A repeat of the
    // same effect would not restart it.
    LaunchedEffect(uiState.effect) {
        when (uiState.effect) {
            TelmeRexEditUiState.EditEffect.Completed -> {
                ToastHelper.show(R.string.L_SET_COMMENT_DONE)
                onUpdated.invoke()
            }

            TelmeRexEditUiState.EditEffect.Dismissed -> {
                ToastHelper.show(R.string.L_DELETE_COMMENT_DONE)
                onDeleted.invoke()
            }

            is TelmeRexEditUiState.EditEffect.ErrorEffect -> {
                // The API error is turned into readable text with the current context before it is
                // shown.
                ToastHelper.showText(
                    uiState.effect.apiError.toErrorMessage(context)
                )
            }

            TelmeRexEditUiState.EditEffect.Idle -> Unit
        }
        // Runs after every branch, Idle included, so the caller can clear the handled effect and
        // let the same effect fire again later.
        resetEffect.invoke()
    }

    // Keyed on uiState.comment, so a new comment from the state throws away local edits and puts
    // the cursor at the end. For example, "abc" becomes TextRange(3).
    var textFieldValue by remember(uiState.comment) {
        mutableStateOf(
            TextFieldValue(uiState.comment, TextRange(uiState.comment.length))
        )
    }
    // Saveable, so the pin choice survives recreation. It resets whenever uiState.isPinned
    // changes, and the layouts write to this same MutableState.
    val isPinnedState = rememberSaveable(uiState.isPinned) {
        mutableStateOf(uiState.isPinned)
    }
    // Counts the trimmed text, so leading and trailing whitespace never adds to the count. For
    // example, "  hi  " is counted as "hi".
    val commentLength by remember(textFieldValue.text) {
        derivedStateOf { countLength(textFieldValue.text.trim()) }
    }
    // This one limit drives both the counter colour and whether Set is enabled. Typing is never
    // blocked at this length.
    val maxLength = 180
    // The range is inclusive, so a count of 180 enables Set while 0 or 181 disables it.
    val isSetEnabled by remember(commentLength) {
        derivedStateOf { commentLength in 1..maxLength }
    }
    // Passed to whichever layout is shown, so focus and interaction state do not depend on which
    // layout composed them.
    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Held with plain remember, so an open dialog is not restored after the activity is recreated.
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Starts hidden and slides in right after the first composition.
    val visibleState = remember {
        MutableTransitionState(false).apply { targetState = true }
    }

    // Reacts to each change of the transition's phase. Focus is requested only once the sheet is
    // fully visible, and the close callback waits until the exit has finished.
    LaunchedEffect(visibleState.toVisibility()) {
        when (visibleState.toVisibility()) {
            TransitionVisibility.Disappearing -> onDisappearing.invoke()
            TransitionVisibility.Invisible -> onCloseClick.invoke()
            TransitionVisibility.Visible -> focusRequester.requestFocus()
            else -> Unit
        }
    }

    // Back closes the dialog first. Otherwise it starts the exit only while the sheet is Visible
    // or Appearing. The handler is always enabled, so presses during the exit are consumed and do
    // nothing.
    BackHandler {
        if (showDeleteDialog.value) {
            showDeleteDialog.value = false
        } else {
            val visibility = visibleState.toVisibility()
            if (visibility == TransitionVisibility.Visible || visibility == TransitionVisibility.Appearing) {
                visibleState.targetState = false
            }
        }
    }

    // An offset of { it } is the content's full height, so the sheet enters from below the bottom
    // edge and leaves the same way.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // Both layouts get identical state and callbacks, so switching orientation keeps the
        // current text and pin flag.
        if (AppTheme.isLandscape) {
            TelmeRexEditLandscapeScreen(
                modifier = Modifier.imePadding(),
                textFieldValue = textFieldValue,
                currentLength = commentLength,
                maxLength = maxLength,
                isPinnedState = isPinnedState,
                focusRequester = focusRequester,
                bringIntoViewRequester = bringIntoViewRequester,
                interactionSource = interactionSource,
                onValueChange = {
                    textFieldValue = it
                },
                onSetClick = onSetClick,
                onDeleteClick = {
                    showDeleteDialog.value = true
                },
                onCloseClick = {
                    visibleState.targetState = false
                },
                isSetEnabled = isSetEnabled,
                isDeleteEnabled = uiState.isEnabledDeleteButton,
                isImeVisible = WindowInsets.isImeVisible,
            )
        } else {
            TelmeRexEditPortraitScreen(
                modifier = Modifier.imePadding(),
                textFieldValue = textFieldValue,
                currentLength = commentLength,
                maxLength = maxLength,
                isPinnedState = isPinnedState,
                focusRequester = focusRequester,
                bringIntoViewRequester = bringIntoViewRequester,
                interactionSource = interactionSource,
                onValueChange = {
                    textFieldValue = it
                },
                onSetClick = onSetClick,
                onDeleteClick = {
                    showDeleteDialog.value = true
                },
                onCloseClick = {
                    visibleState.targetState = false
                },
                isSetEnabled = isSetEnabled,
                isDeleteEnabled = uiState.isEnabledDeleteButton,
                isImeVisible = WindowInsets.isImeVisible,
            )
        }
    }

    // Drawn outside AnimatedVisibility, so the dialog does not slide with the sheet.
    if (showDeleteDialog.value) {
        // Confirming calls onDeleteClick and closes the dialog. The result comes back later as the
        // Dismissed or ErrorEffect effect.
        AlertDialog(
            onDismissRequest = {
                showDeleteDialog.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDeleteClick.invoke()
                        showDeleteDialog.value = false
                    }
                ) {
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog.value = false
                    }
                ) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.L_DELETE_DO))
            },
            text = null,
            backgroundColor = AppTheme.colors.background.primary,
        )
    }
}

/**
 * Landscape layout: the text field and counter sit side by side, with the pin checkbox, Delete and
 * Set in one row below. The toolbar is dropped while the keyboard is open to give the field more
 * height.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TelmeRexEditLandscapeScreen(
    modifier: Modifier = Modifier,
    textFieldValue: TextFieldValue,
    currentLength: Int,
    maxLength: Int,
    isPinnedState: MutableState<Boolean>,
    focusRequester: FocusRequester = remember { FocusRequester() },
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (TextFieldValue) -> Unit,
    onSetClick: (String, Boolean) -> Unit,
    onDeleteClick: () -> Unit,
    onCloseClick: () -> Unit,
    isSetEnabled: Boolean,
    isDeleteEnabled: Boolean,
    isImeVisible: Boolean,
) {
    // Delegates to the parent's state, so toggling here updates the saved pin flag in
    // TelmeRexEditScreen.
    var isPinned by isPinnedState

    // The caller's modifier, imePadding from the parent, is applied after the background and
    // fillMaxSize. The area under the keyboard is therefore still painted with the background.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background.primary)
            .fillMaxSize()
            .then(modifier)
    ) {
        if (!isImeVisible) {
            CloseableToolbar(
                title = stringResource(R.string.L_COMMENT_SET_DO),
                onCloseClick = onCloseClick,
            )
        }
        // Takes all height left after the toolbar and the button row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = true)
                .padding(horizontal = 16.dp)
        ) {
            CommentInputSection(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .focusRequester(focusRequester)
                    .bringIntoViewRequester(bringIntoViewRequester),
                value = textFieldValue,
                onValueChange = onValueChange,
                interactionSource = interactionSource,
            )
            // Shows the trimmed count, which turns to the error colour only above the limit. For
            // example, 181/180 is shown in the error colour and 180/180 is not.
            Text(
                text = "$currentLength/$maxLength",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = if (currentLength > maxLength) {
                    AppTheme.colors.error
                } else {
                    AppTheme.colors.text.primary
                },
            )
        }
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IsPinnedCheckboxSection(
                modifier = Modifier.weight(1f),
                isPinned = isPinned,
                onPinnedChange = { isPinned = it },
            )
            // Uses the warning text colour only while delete is allowed.
            AppButton(
                onClick = onDeleteClick,
                modifier = Modifier.size(152.dp, 32.dp),
                text = stringResource(R.string.L_DELETE_DO),
                textStyle = AppTheme.typography.body.copy(
                    color = if (isDeleteEnabled) {
                        AppTheme.colors.buttonText.warning
                    } else {
                        AppTheme.colors.buttonText.normal
                    }
                ),
                enabled = isDeleteEnabled,
                colors = AppTheme.buttonColors.secondary,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Sends the untrimmed text, although the enabled check used the trimmed length.
            AppButton(
                onClick = { onSetClick.invoke(textFieldValue.text, isPinned) },
                modifier = Modifier.size(152.dp, 32.dp),
                text = stringResource(R.string.L_SET_DO),
                textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.buttonText.normal),
                enabled = isSetEnabled,
                colors = AppTheme.buttonColors.primary,
            )
        }
    }
}

/**
 * Portrait layout: a counter bar sits above the text field, with the pin checkbox, Set and Delete
 * stacked below. The toolbar hides when the keyboard opens or the input area becomes compact.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TelmeRexEditPortraitScreen(
    modifier: Modifier = Modifier,
    textFieldValue: TextFieldValue,
    currentLength: Int,
    maxLength: Int,
    isPinnedState: MutableState<Boolean>,
    focusRequester: FocusRequester = remember { FocusRequester() },
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onValueChange: (TextFieldValue) -> Unit,
    onSetClick: (String, Boolean) -> Unit,
    onDeleteClick: () -> Unit,
    onCloseClick: () -> Unit,
    isSetEnabled: Boolean,
    isDeleteEnabled: Boolean,
    isImeVisible: Boolean,
) {
    val density = LocalDensity.current
    // Re-created whenever keyboard visibility changes. Opening the keyboard hides the toolbar and
    // closing it shows the toolbar again, which also undoes a hide caused by isCompact.
    var isToolbarVisible by remember(isImeVisible) {
        mutableStateOf(!isImeVisible)
    }
    var isPinned by isPinnedState

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .then(modifier)
    ) {
        if (isToolbarVisible) {
            CloseableToolbar(
                title = stringResource(R.string.L_COMMENT_SET_DO),
                onCloseClick = onCloseClick,
            )
        }
        // Takes the height between the toolbar and the buttons. Inside it, the counter bar has a
        // fixed height and the input takes the rest.
        Column(
            modifier = Modifier.weight(1f, fill = true)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background.secondary)
                    .padding(vertical = 6.dp)
                    .padding(end = 11.dp)
            ) {
                Text(
                    text = "$currentLength/$maxLength",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    color = if (currentLength > maxLength) {
                        AppTheme.colors.error
                    } else {
                        AppTheme.colors.text.primary
                    },
                )
            }
            // Measures the height actually left for the input, which feeds the compact check
            // below.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .bringIntoViewRequester(bringIntoViewRequester)
            ) {
                // True when the space left for the input is 60dp or less, e.g. while the keyboard is open.
                val isCompact by remember(constraints.maxHeight) {
                    // Compares in dp using the current density. For example, maxHeight 150px at
                    // density 3 is 50dp, which counts as compact.
                    derivedStateOf {
                        with(density) { constraints.maxHeight.toDp() } <= 60.dp
                    }
                }
                LaunchedEffect(isCompact) {
                    // Hides the toolbar once the input area is compact. It shows again when
                    // keyboard visibility changes and resets the state above.
                    if (isCompact) isToolbarVisible = false
                }
                CommentInputSection(
                    value = textFieldValue,
                    onValueChange = onValueChange,
                    interactionSource = interactionSource,
                )
            }
        }
        // Anchored at the bottom below the weighted input area, so these controls stay visible
        // while the input shrinks.
        Column(
            modifier = Modifier.padding(bottom = 8.dp)
        ) {
            IsPinnedCheckboxSection(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                isPinned = isPinned,
                onPinnedChange = { isPinned = it },
            )
            // Same save call as in landscape: the untrimmed text plus the current pin flag.
            AppButton(
                onClick = { onSetClick.invoke(textFieldValue.text, isPinned) },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(horizontal = 20.dp),
                text = stringResource(R.string.L_SET_DO),
                textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.buttonText.normal),
                enabled = isSetEnabled,
                colors = AppTheme.buttonColors.primary,
            )
            Spacer(modifier = Modifier.height(15.dp))
            // Placed below Set, separated by the 15dp spacer, with the warning colour only while
            // enabled.
            AppButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(horizontal = 20.dp),
                text = stringResource(R.string.L_DELETE_DO),
                textStyle = AppTheme.typography.body.copy(
                    color = if (isDeleteEnabled) {
                        AppTheme.colors.buttonText.warning
                    } else {
                        AppTheme.colors.buttonText.normal
                    }
                ),
                enabled = isDeleteEnabled,
                colors = AppTheme.buttonColors.secondary,
            )
        }
    }
}

/**
 * A BasicTextField wrapped in the Material text field decoration. It gets Material padding and
 * colours while the underline is hidden with transparent indicator colours.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CommentInputSection(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    interactionSource: MutableInteractionSource,
) {
    // Multi-line with no length cap. Text beyond 180 is accepted, and only the counter and the Set
    // button react to it.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .padding(top = 2.dp)
            .background(AppTheme.colors.background.primary)
            .then(modifier),
        textStyle = AppTheme.typography.body,
        cursorBrush = SolidColor(AppTheme.colors.accent.primary),
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = false,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = AppTheme.colors.background.primary,
                    cursorColor = AppTheme.colors.accent.primary,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp),
            )
        },
    )
}

/**
 * A stateless row. Only the checkbox toggles the pin, and tapping the label does nothing.
 */
@Composable
private fun IsPinnedCheckboxSection(
    modifier: Modifier = Modifier,
    isPinned: Boolean,
    onPinnedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox reports each change through onPinnedChange. The caller writes it back into
        // the shared pin state.
        Checkbox(
            checked = isPinned,
            onCheckedChange = onPinnedChange,
            colors = CheckboxDefaults.colors(checkedColor = AppTheme.colors.accent.primary),
        )
        Text(text = stringResource(R.string.L_TEXT_PIN_DO))
    }
}
