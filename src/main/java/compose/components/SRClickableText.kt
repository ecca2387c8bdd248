package compose.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun SRClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (Int) -> Unit,
    onLongClick: (Int) -> Unit,
) {
    // Create a state to store the TextLayoutResult
    val layoutResult = remember {
        // This stays null until BasicText reports its first layout. Taps that arrive before then
        // are dropped instead of being mapped to an offset.
        mutableStateOf<TextLayoutResult?>(null)
    }
    // Detect taps and long presses and report the character offset under the pointer
    // to onClick / onLongClick once a layout result is available.
    val pressIndicator = remember(onClick, onLongClick) {
        PointerInputEventHandler {
            // The layout is read when the gesture fires, so new layouts are used without
            // rebuilding this handler. The remember keys rebuild it only when a callback changes,
            // and that restarts pointerInput.
            detectTapGestures(
                onLongPress = { pos ->
                    layoutResult.value?.let { onLongClick(it.getOffsetForPosition(pos)) }
                },
                onTap = { pos ->
                    layoutResult.value?.let { onClick(it.getOffsetForPosition(pos)) }
                }
            )
        }
    }
    // Create a lambda to collect the TextLayoutResult and invoke the client provided onTextLayout lambda
    val onLayout: (TextLayoutResult) -> Unit = {
        layoutResult.value = it
        onTextLayout(it)
    }
    // The final text composable is a BasicText where we assign a `pointerInput`.
    BasicText(
        text = text,
        modifier = modifier
            // Assign the pressIndicator to modifier
            .pointerInput(onClick, pressIndicator),
        style = style,
        onTextLayout = onLayout,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
    )
}
