/*
 * Shows text with linked URLs, clipped to a set number of lines, which the user can expand or
 * collapse by tapping the text or a label shown beneath it. A tap on a link calls onUrlLinkClick
 * instead of toggling. isExpanded drives maxLines through a launched effect. The layout callback
 * reports whether the collapsed text ends in an ellipsis, and that decides whether the toggle and
 * the label are available. The text box animates its height whenever maxLines changes.
 */
package compose.components

import theme.AppTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = AppTheme.colors.text.primary,
    style: TextStyle = AppTheme.typography.body.copy(color = color),
    linkColor: Color = AppTheme.colors.text.accent,
    textDecoration: TextDecoration = TextDecoration.Underline,
    labelAlignment: LabelAlignment = LabelAlignment.Center,
    labelColor: Color = AppTheme.colors.text.primary,
    expandLabel: String = stringResource(R.string.L_SEE_MORE),
    collapseLabel: String = stringResource(R.string.L_CLOSE),
    contentPadding: PaddingValues = PaddingValues(top = 10.dp, bottom = 10.dp),
    lineLimit: Int = 2,
    animationDuration: Int = 200,
    easing: Easing = FastOutSlowInEasing,
    onUrlLinkClick: (String) -> Unit,
) {
    Column(modifier = modifier) {
        // Only the effect below sets maxLines from isExpanded, so the layout callback can
        // recognise a collapsed layout by comparing maxLines with lineLimit; the initial value is
        // read once, and later lineLimit values reach it only when the effect reruns.
        var maxLines by remember { mutableIntStateOf(lineLimit) }
        var isExpanded by remember { mutableStateOf(false) }
        // While the text is expanded this keeps its last collapsed measurement, so the label and
        // the tap toggle stay available for collapsing.
        var hasOverflow by remember { mutableStateOf(false) }

        // Built again on every recomposition; onClick looks up this value's string annotations by
        // character offset.
        val annotatedText = linkifyUrls(
            text,
            SpanStyle(color = linkColor, textDecoration = textDecoration)
        )

        // Runs on first composition and again whenever isExpanded changes, so maxLines follows one
        // frame after the toggle; Int.MAX_VALUE removes the line limit while expanded.
        LaunchedEffect(isExpanded) {
            maxLines = if (isExpanded) Int.MAX_VALUE else lineLimit
        }

        // Animates the height change caused by maxLines switching between lineLimit and unlimited.
        Box(
            modifier = Modifier.animateContentSize(
                animationSpec = tween(durationMillis = animationDuration, easing = easing)
            )
        ) {
            ClickableText(
                text = annotatedText,
                style = style,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                onTextLayout = { textLayoutResult ->
                    // Overflow is only measured while the text is collapsed
                    if (maxLines == lineLimit) {
                        // Only the last visible line is checked: with lineLimit 2 and text needing
                        // 4 lines, layout shows 2 lines and line index 1 is ellipsized, so
                        // hasOverflow becomes true; text that fits in 2 lines leaves it false.
                        hasOverflow = textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)
                    }
                },
                onClick = { offset ->
                    val annotation = annotatedText.getStringAnnotations(offset, offset).firstOrNull()
                    if (annotation != null) {
                        // A link takes priority, so a tap inside an annotated range never toggles
                        // expansion; item is the annotation's string value.
                        onUrlLinkClick(annotation.item)
                    } else if (hasOverflow) {
                        // When nothing is clipped, a tap on plain text does nothing, since there
                        // is nothing more to reveal.
                        isExpanded = !isExpanded
                    }
                }
            )
        }

        // Appears only once the collapsed text has been measured as clipped, and fades in or out
        // as that result changes.
        AnimatedVisibility(
            visible = hasOverflow,
            modifier = Modifier
                .padding(contentPadding)
                .wrapContentWidth()
                .align(
                    when (labelAlignment) {
                        // Maps the label setting to horizontal placement inside the Column.
                        LabelAlignment.Start -> Alignment.Start
                        LabelAlignment.Center -> Alignment.CenterHorizontally
                        LabelAlignment.End -> Alignment.End
                    }
                ),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Flips the same isExpanded state as a tap on the text, so both controls stay in step.
            Text(
                text = if (isExpanded) collapseLabel else expandLabel,
                modifier = Modifier.clickable { isExpanded = !isExpanded },
                style = AppTheme.typography.body.copy(color = labelColor),
            )
        }
    }
}

/** Where the see-more label sits under the text. */
enum class LabelAlignment { Start, Center, End }
