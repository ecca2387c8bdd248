/*
 * Renders the body of a battle consent dialog: a title bar, two notice lines with one highlighted
 * span each, two plain caution lines, an agreement checkbox, and Cancel and OK buttons. The
 * checkbox state lives only inside this composable and enables the OK button; Cancel and OK just
 * call the caller's callbacks. The notice and caution lines share one tinted label background,
 * picked from the theme's dark flag. The notice parser runs again only when its string or the
 * theme changes.
 */
package fendano.battle.caution

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import compose.components.DialogCancelButton
import compose.components.DialogOkButton
import app.theme.PaletteCheckedColor
import app.theme.PaletteColor36
import app.theme.PaletteColor43
import app.theme.PaletteUncheckedColor
import app.theme.SRTheme

@Composable
internal fun FendanoBattleCautionContent(
    modifier: Modifier = Modifier,
    startBattle: Boolean,
    onCancel: () -> Unit,
    onOk: () -> Unit
) {
    // Held with remember, so it survives recomposition but starts at false again whenever this
    // content leaves and re-enters composition. OK stays disabled until the user ticks the box.
    var checked by remember { mutableStateOf(false) }
    // The background is applied before verticalScroll, so the rounded panel keeps the outer bounds
    // while its contents scroll inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = PaletteColor36,
                shape = RoundedCornerShape(6.dp)
            )
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(id = R.string.L_FENDANO_BATTLE_CONSENT_TITLE),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.title.copy(color = Color.White, fontWeight = FontWeight.Bold)
        )
        // The 2.dp padding before this background leaves a thin frame of the outer panel colour
        // showing. Only the bottom corners are rounded because the title sits above this column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp)
                .background(
                    color = SRTheme.colors.background.primary,
                    shape = RoundedCornerShape(bottomStart = 4.dp, bottomEnd = 4.dp)
                )
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                FendanoBattleNoticeText(textRes = R.string.L_FENDANO_BATTLE_CONSENT_LINE_1_COLOR)
                FendanoBattleNoticeText(textRes = R.string.L_FENDANO_BATTLE_CONSENT_LINE_2_COLOR)
                FendanoBattleCautionText(textRes = R.string.L_FENDANO_BATTLE_CONSENT_LINE_3)
                FendanoBattleCautionText(textRes = R.string.L_FENDANO_BATTLE_CONSENT_LINE_4)
                // The whole row is clickable, so tapping the label text also flips the checkbox.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { checked = !checked }
                        .padding(vertical = 4.dp)
                ) {
                    // Ignores the value it is passed and negates the current state, which has the
                    // same effect as the row click.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = { checked = !checked },
                        modifier = Modifier
                            .background(Color.White, CircleShape)
                            .size(20.dp),
                        colors = CheckboxDefaults.colors(
                            checkedColor = PaletteCheckedColor,
                            uncheckedColor = PaletteUncheckedColor
                        )
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.L_FENDANO_BATTLE_CONSENT_AGREE_CHECKBOX),
                        style = SRTheme.typography.body
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons have weight 1f, so they split the row width equally around the
                    // 6.dp gap.
                    DialogCancelButton(
                        onClick = onCancel,
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Enabled only while checked. With startBattle true the button uses the
                    // agree-and-start label; with false it uses the plain agree string.
                    DialogOkButton(
                        modifier = Modifier.weight(1f),
                        enabled = checked,
                        text = if (startBattle) R.string.L_FENDANO_BATTLE_CONSENT_AGREE_AND_START else R.string.L_AGREE,
                        onClick = onOk
                    )
                }
            }
        }
    }
}

@Composable
private fun FendanoBattleCautionText(textRes: Int) {
    // Uses the same background and padding as the notice lines but does no tag handling, so any
    // tag text in these strings is shown as it is.
    Text(
        text = stringResource(id = textRes),
        modifier = Modifier
            .fillMaxWidth()
            .background(
                labelBackgroundColor(),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 10.dp, vertical = 4.dp),
        style = SRTheme.typography.body
    )
}

@Composable
private fun FendanoBattleNoticeText(textRes: Int) {
    // Read outside remember and used as a key, so switching theme rebuilds the text with the other
    // highlight colour.
    val isNightTheme = SRTheme.colors.isDark
    val rawText = stringResource(id = textRes)
    // The part between [COLOR] and [/COLOR] is highlighted; without both tags the tags are just stripped.
    val annotatedText = remember(rawText, isNightTheme) {
        val startTag = "[COLOR]"
        val endTag = "[/COLOR]"
        // indexOf finds only the first occurrence of each tag. For "Do [COLOR]not[/COLOR] leave":
        // start is 3 and end is 13, so the prefix is "Do ", substring(10, 13) gives the
        // highlighted "not", and substring(21) gives " leave".
        val start = rawText.indexOf(startTag)
        val end = rawText.indexOf(endTag)
        // Expects the end tag to come after the start tag; otherwise the middle substring throws.
        // Only one tagged pair is styled, and any later tags stay literal in the suffix.
        if (start != -1 && end != -1) {
            buildAnnotatedString {
                append(rawText.substring(0, start))
                withStyle(
                    SpanStyle(
                        color = if (isNightTheme) {
                            PaletteColor43
                        } else {
                            PaletteColor36
                        },
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(rawText.substring(start + startTag.length, end))
                }
                append(rawText.substring(end + endTag.length))
            }
        } else {
            // Removes every occurrence of either tag, so a lone "[COLOR]" disappears and the text
            // renders unstyled.
            buildAnnotatedString {
                append(
                    rawText
                        .replace(startTag, "")
                        .replace(endTag, "")
                )
            }
        }
    }
    Text(
        text = annotatedText,
        style = SRTheme.typography.body,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                labelBackgroundColor(),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

/**
 * Gives 10% white on dark themes and 10% black on light themes, so labels get a faint tint over
 * the body background in both.
 */
@Composable
private fun labelBackgroundColor(): Color =
    if (SRTheme.colors.isDark) {
        Color.White.copy(alpha = 0.10f)
    } else {
        Color.Black.copy(alpha = 0.10f)
    }
