/*
 * Provides a reusable text field with a placeholder drawn over it, and a full-screen editor for a
 * title and a detail text with live character counts and limits. evneTroScreen copies
 * uiModel.lantaVia into two local TextFieldValue states. From these it derives trimmed counts,
 * over-limit amounts, a changed flag and a save-enabled flag, and it renders both fields through
 * EditTextField. Edits stay local until save passes the trimmed texts to onConfirmClick or cancel
 * reports through onCancelClick whether anything changed. A new model title or detail recreates
 * the matching local state and the values derived from it.
 */
package app.evnetro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.lantavia.LantaViaUiModel
import theme.AppTheme
import theme.CursorColor
import livetag.compose.PlaceholderColor
import util.countCharacters
import kotlin.math.max

/**
 * Wraps BasicTextField so that a placeholder Text is drawn above the input inside the decoration
 * box; the caller owns the value and must feed each onValueChange result back in through value, or
 * typing has no visible effect.
 */
@Composable
fun EditTextField(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 10.dp,
    verticalPadding: Dp = 5.dp,
    contentAlignment: Alignment = Alignment.Center,
    innerAlignment: Alignment = Alignment.CenterStart,
    placeholder: String = "",
    placeholderColor: Color = PlaceholderColor,
    placeholderFontSize: TextUnit = AppTheme.typography.caption.fontSize,
    backgroundColor: Color = Color.Transparent,
    cursorColor: Color = CursorColor,
    fontSize: TextUnit = AppTheme.typography.body.fontSize,
    textColor: Color = AppTheme.colors.text.primary,
    singleLine: Boolean = false,
    value: TextFieldValue = TextFieldValue(""),
    textAlign: TextAlign = TextAlign.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    lineHeight: TextUnit = AppTheme.typography.body.lineHeight,
    isBold: Boolean = false,
    minHeight: Dp = 30.dp,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // Local to this field and updated by onFocusChanged; the decoration box reads it, so focusing
    // an empty field hides the placeholder before any character is typed.
    var isFocused by remember { mutableStateOf(false) }

    // The caller's modifier comes first, so its padding and border wrap the intrinsic-height,
    // minimum-height and background rules added here.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.then(
            Modifier
                .height(IntrinsicSize.Min)
                .defaultMinSize(minHeight = minHeight)
                .background(backgroundColor)
                .onFocusChanged { isFocused = it.isFocused },
        ),
        textStyle = TextStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
            textAlign = textAlign,
            lineHeight = lineHeight,
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                contentAlignment = contentAlignment,
            ) {
                // The outer Box places this full-width Box by contentAlignment, and this Box
                // places the text by innerAlignment, so a centred title and a top-start detail can
                // share one layout.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = innerAlignment) {
                    innerTextField()
                    // The placeholder is only shown while the field is empty and not focused
                    if (value.text.isEmpty() && !isFocused) {
                        // Drawn after innerTextField, so it sits on top of the empty input; it
                        // takes textAlign and boldness but not lineHeight from the field's style.
                        Text(
                            text = placeholder,
                            style = TextStyle(
                                color = placeholderColor,
                                fontSize = placeholderFontSize,
                                fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
                                textAlign = textAlign,
                            ),
                        )
                    }
                }
            }
        },
    )
}

/**
 * The user edits the title and detail locally; onConfirmClick receives both trimmed strings, and
 * onCancelClick receives whether the trimmed edits differ from the model.
 */
@Composable
fun evneTroScreen(
    uiModel: LantaViaUiModel = LantaViaUiModel(),
    onCancelClick: (Boolean) -> Unit,
    onConfirmClick: (String, String) -> Unit,
) {
    // Limits in counted characters, checked against the values from countCharacters, not against
    // String.length; they are also passed to the string resources for the labels and hints.
    val titleMaxLength = 36
    val detailMaxLength = 512

    // Keyed on the model text, so a new title or detail from uiModel replaces any local edit with
    // the new model value.
    var titleValue by remember(uiModel.lantaVia.title) { mutableStateOf(TextFieldValue(uiModel.lantaVia.title)) }
    var detailValue by remember(uiModel.lantaVia.detail) { mutableStateOf(TextFieldValue(uiModel.lantaVia.detail)) }

    // Line separators are not counted towards the title length
    val titleLength by remember(uiModel.lantaVia.title) {
        // The text is trimmed before separators are removed, so outer spaces are not counted
        // either; for example, the text "ab" followed by the platform separator and "c" is counted
        // as countCharacters("abc").
        derivedStateOf { countCharacters(titleValue.text.trim().replace(System.lineSeparator(), "")) }
    }

    // The detail keeps its inner line breaks in the count; only leading and trailing whitespace is
    // dropped.
    val detailLength by remember(uiModel.lantaVia.detail) {
        derivedStateOf { countCharacters(detailValue.text.trim()) }
    }

    // Recreated whenever titleLength changes because titleLength is the key; a count of 40 gives
    // 40 - 36 = 4 over, and a count of 30 gives -6, which keeps the badge hidden.
    val over by remember(titleLength) { mutableStateOf(titleLength - titleMaxLength) }
    val detailOver by remember(detailLength) { mutableStateOf(detailLength - detailMaxLength) }

    // The trimmed local text is compared with the model text as stored, so adding only trailing
    // spaces to an unchanged title does not count as a change.
    val isChanged by remember(uiModel.lantaVia.title, uiModel.lantaVia.detail) {
        derivedStateOf {
            titleValue.text.trim() != uiModel.lantaVia.title || detailValue.text.trim() != uiModel.lantaVia.detail
        }
    }
    // Drives both the enabled state and the colour of the save button, so the button cannot be
    // tapped while it is shown as disabled.
    val hasValidLength by remember(uiModel.lantaVia.title, uiModel.lantaVia.detail) {
        derivedStateOf {
            // && binds tighter than ||: saving needs a change and either both counts within 1..max
            // or both fields empty. A title of 3 with an empty detail fails, because 0 is outside
            // 1..512 and the title is not empty. A detail of only spaces also fails, because its
            // count is 0 but its text is not empty.
            isChanged && (titleLength in 1..titleMaxLength && detailLength in 1..detailMaxLength || titleValue.text.isEmpty() && detailValue.text.isEmpty())
        }
    }

    val textColor = AppTheme.colors.text.primary

    // imePadding shrinks the column by the keyboard height, so the weighted detail field below
    // stays visible above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .imePadding(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        // The title is centred across the full bar width, and cancel and save are aligned to the
        // start and end edges of the same Box, so the title stays centred whatever width the
        // buttons take.
        TopAppBar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = AppTheme.colors.background.primary,
            elevation = 0.5.dp,
            contentPadding = PaddingValues(horizontal = 10.dp),
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.L_LIVER_THEME),
                    style = AppTheme.typography.subtitle.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                )
                // Cancel is always clickable and passes the current isChanged value, so the caller
                // can decide whether to confirm before discarding edits.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clickable(role = Role.Button) { onCancelClick(isChanged) },
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_left_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(width = 10.dp, height = 20.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary),
                    )
                    Text(
                        text = stringResource(R.string.L_CANCEL),
                        style = AppTheme.typography.body.copy(fontWeight = FontWeight.Bold),
                    )
                }
                // Tapping does nothing while hasValidLength is false, and the text then uses the
                // disabled colour instead of the body colour.
                Text(
                    text = stringResource(R.string.L_LIVER_THEME_SAVE),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(enabled = hasValidLength, role = Role.Button) {
                            // Sends the same trimmed texts that the counts and the isChanged check
                            // used.
                            onConfirmClick(titleValue.text.trim(), detailValue.text.trim())
                        },
                    style = AppTheme.typography.body.copy(
                        color = if (hasValidLength) AppTheme.typography.body.color else AppTheme.colors.text.disabled,
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        }

        // Order matters: clip rounds what follows, paint draws the cropped image first, and the
        // background then lays the overlay at 0.7 alpha over the image and under the fields.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp))
                .paint(painterResource(R.drawable.bg_liver_theme), contentScale = ContentScale.Crop)
                .background(AppTheme.colors.gradient.overlay, alpha = 0.7f),
        ) {
            // The weighted label takes the width left after the badge and the counter, so those
            // two stay at the end of the row.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 2.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.L_LIVER_THEME_TITLE_MAX, titleMaxLength),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                )
                // The badge appears only when the count is above 36 and shows how many characters
                // are over; save is disabled in that state too.
                if (over > 0) {
                    Text(
                        text = stringResource(R.string.L_LIVER_THEME_DETAIL_OVER, over),
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .wrapContentSize()
                            .background(AppTheme.colors.warning, RoundedCornerShape(2.dp))
                            .padding(horizontal = 3.dp),
                        style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                    )
                }
                // Shows the count after trimming and separator removal, which can be less than the
                // raw length of the field.
                Text(
                    text = " $titleLength / $titleMaxLength",
                    modifier = Modifier.wrapContentSize(),
                    style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                )
            }

            // The title is limited to two visible lines, but its length is not cut; text over 36
            // stays in the field and only disables save.
            EditTextField(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .border(1.dp, textColor, RoundedCornerShape(6.dp)),
                innerAlignment = Alignment.Center,
                placeholder = stringResource(R.string.L_LIVER_THEME_TITLE_HINT, titleMaxLength),
                placeholderColor = textColor,
                placeholderFontSize = AppTheme.typography.caption.fontSize,
                fontSize = AppTheme.typography.caption.fontSize,
                textColor = textColor,
                value = titleValue,
                textAlign = TextAlign.Center,
                maxLines = 2,
                lineHeight = 30.sp,
                isBold = true,
                minHeight = 62.dp,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                onValueChange = { value ->
                    // Leading whitespace is dropped; selection and composition are shifted by the removed amount
                    val trimmed = value.text.trimStart()
                    val removed = value.text.length - trimmed.length
                    titleValue = value.copy(
                        text = trimmed,
                        selection = TextRange(
                            max(value.selection.start - removed, 0),
                            max(value.selection.end - removed, 0),
                        ),
                        composition = value.composition?.let {
                            // An IME composition range is shifted like the selection; for example,
                            // typing "  ab" with the cursor at 4 removes 2 characters and leaves
                            // "ab" with the cursor at 2, and a cursor at 1 inside the removed
                            // spaces clamps to 0.
                            TextRange(max(it.start - removed, 0), max(it.end - removed, 0))
                        },
                    )
                },
            )

            // Same layout as the title header row: the label grows, and the optional badge and the
            // counter hug the end.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 3.dp, end = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.L_LIVER_THEME_DETAIL_MAX, detailMaxLength),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                )
                // The badge shows, for example, 8 when the trimmed detail counts 520 against the
                // 512 limit.
                if (detailOver > 0) {
                    Text(
                        text = stringResource(R.string.L_LIVER_THEME_DETAIL_OVER, detailOver),
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .wrapContentSize()
                            .background(AppTheme.colors.warning, RoundedCornerShape(2.dp))
                            .padding(horizontal = 3.dp),
                        style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                    )
                }
                // Unlike the title counter, this one has no spaces around the slash or before the
                // count.
                Text(
                    text = "$detailLength/$detailMaxLength",
                    modifier = Modifier.wrapContentSize(),
                    style = AppTheme.typography.subtitle.copy(color = textColor, fontWeight = FontWeight.Bold),
                )
            }

            // weight(1f) gives this field all the vertical space left in the column, and top-start
            // alignment keeps long text starting at the top instead of centring. The raw value is
            // stored as typed, and trimming happens only in the counts and on save.
            EditTextField(
                modifier = Modifier
                    .padding(start = 16.dp, top = 2.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .border(1.dp, textColor, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.TopStart,
                innerAlignment = Alignment.TopStart,
                placeholder = stringResource(R.string.L_LIVER_THEME_EMPTY_DETAIL_OWNER),
                placeholderColor = textColor.copy(alpha = 0.7f),
                placeholderFontSize = AppTheme.typography.body.fontSize,
                fontSize = AppTheme.typography.body.fontSize,
                textColor = textColor,
                value = detailValue,
                textAlign = TextAlign.Start,
                onValueChange = { value ->
                    detailValue = value
                },
            )
        }
    }
}
