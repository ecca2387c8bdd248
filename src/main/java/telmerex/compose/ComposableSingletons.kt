/*
 * Provides ready-made composable lambdas for a delete button label, a cancel button label, a
 * delete-confirmation message and two edit screens. The edit screens build the same state chain: a
 * saved comment string and enabled flag, a trimmed length derived from the string, a range check
 * on that length, and a text field value with the cursor placed at the end. That state goes
 * positionally into a portrait or a landscape delegate. The handlers passed along discard every
 * edit and action, so the comment shown stays at its initial value.
 */
package telmerex.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.focus.FocusRequester
import jp.obtarel.showroom.R
import theme.AppTheme
import app.ui.ext.FanNameLengthCalculator

/**
 * The lambdas at the bottom are properties of this object, so each one is created once and the
 * same instance is reused wherever it is passed.
 */
object ComposableSingletons {

    object DeleteButtonComposable {
        /**
         * This is a RowScope extension declared inside an object, so callers must bring the object
         * into scope with with(...) to call it, as deleteButtonContent does.
         */
        @Composable
        fun RowScope.Content() {
            Text(
                text = stringResource(R.string.L_DELETE_DO),
                color = AppTheme.colors.action().delete().color(),
            )
        }
    }

    object CancelButtonComposable {
        @Composable
        fun RowScope.Content() {
            Text(
                text = stringResource(R.string.L_CANCEL),
                color = AppTheme.colors.cancel().color(),
            )
        }
    }

    object ConfirmDeleteTextComposable {
        @Composable
        fun Content() {
            Text(
                text = stringResource(R.string.L_CONFIRM_COMMENT_DELETE),
                color = AppTheme.colors.message().color(),
            )
        }
    }

    object EditScreenComposable {

        // Upper bound of the counted comment length handed to the screen
        private const val LENGTH_MAX = 180

        /**
         * rememberSaveable runs this only on the first composition; after that, the saved or
         * restored state is reused instead of a new one.
         */
        private fun createCommentState(): MutableState<String> {
            return mutableStateOf("ほげほげ")
        }

        /**
         * This unwraps the text field state during composition, so the delegate gets a plain value
         * and this composable recomposes when that state changes.
         */
        private fun readCommentState(commentState: MutableState<TextFieldValue>): TextFieldValue {
            return commentState.value
        }

        /**
         * Edits from the field are dropped here, so commentTextState is never updated by typing.
         */
        private fun ignoreValueChange(it: TextFieldValue) = Unit

        private fun ignoreTextChange(text: String, force: Boolean) = Unit

        private fun noOpAction() = Unit

        private fun noOpDismiss() = Unit

        private fun createEnabledState(): MutableState<Boolean> {
            return mutableStateOf(true)
        }

        /**
         * Trimming first means leading and trailing whitespace is never counted. A comment made
         * only of spaces is measured as an empty string.
         */
        private fun countTrimmedChars(commentState: MutableState<String>): Int {
            return FanNameLengthCalculator.calculate(commentState.value.trim())
        }

        private fun readCharCount(count: State<Int>): Int {
            return count.value
        }

        /**
         * The range is inclusive at both ends. For example, with limit 180, a count of 0 gives
         * false, 1 and 180 give true, and 181 gives false.
         */
        private fun isLengthWithin(limit: Int, count: State<Int>): Boolean {
            return readCharCount(count) in 1..limit
        }

        private fun isEnabled(enabled: State<Boolean>): Boolean {
            return enabled.value
        }

        @Composable
        operator fun invoke() {
            val commentState = rememberSaveable { createCommentState() }
            val enabledState = rememberSaveable { createEnabledState() }
            // Keying on the comment text throws away the derived state and builds a new one
            // whenever the text changes, so the count always matches the current string.
            val fanNameLength = remember(key1 = commentState.value) {
                derivedStateOf { countTrimmedChars(commentState) }
            }
            // This is keyed on both the text and the current count. The range check is rebuilt
            // whenever either changes and never reads a stale count state.
            val fanNameLengthInRange = remember(key1 = commentState.value, key2 = readCharCount(fanNameLength)) {
                derivedStateOf { isLengthWithin(limit = LENGTH_MAX, count = fanNameLength) }
            }
            val scrollState = remember {
                BringIntoViewRequester()
            }
            val focusRequester = remember {
                FocusRequester()
            }
            val interactionSource = remember {
                MutableInteractionSource()
            }
            // This is rebuilt whenever the comment string changes. The collapsed selection puts
            // the cursor after the last character: a 4-character text gives TextRange(4, 4).
            val commentTextState = remember(commentState.value) {
                mutableStateOf(
                    value = TextFieldValue(
                        text = commentState.value,
                        selection = TextRange(commentState.value.length),
                    )
                )
            }
            // The arguments are positional, so their order must match the delegate's parameter
            // order exactly; swapping two values of the same type would compile without error.
            portraitScreenDelegate(
                Modifier.systemBarsPadding(),
                readCommentState(commentTextState),
                readCharCount(fanNameLength),
                LENGTH_MAX,
                enabledState,
                scrollState,
                focusRequester,
                interactionSource,
                ::ignoreValueChange,
                ::ignoreTextChange,
                ::noOpAction,
                ::noOpDismiss,
                isEnabled(fanNameLengthInRange),
                true,
                WindowInsets.isImeVisible
            )
        }
    }

    /**
     * This builds the same state as EditScreenComposable, but hands it to landscapeScreenDelegate.
     * Changes to the state setup must be made in both objects to keep the two screens consistent.
     */
    object EditScreenAltComposable {

        // Upper bound of the counted comment length handed to the screen
        private const val LENGTH_MAX = 180

        private fun createCommentState(): MutableState<String> {
            return mutableStateOf("ほげほげ")
        }

        private fun readCommentState(commentState: MutableState<TextFieldValue>): TextFieldValue {
            return commentState.value
        }

        private fun ignoreValueChange(it: TextFieldValue) = Unit

        private fun ignoreTextChange(text: String, force: Boolean) = Unit

        private fun noOpAction() = Unit

        private fun noOpDismiss() = Unit

        private fun createEnabledState(): MutableState<Boolean> {
            return mutableStateOf(true)
        }

        private fun countTrimmedChars(commentState: MutableState<String>): Int {
            return FanNameLengthCalculator.calculate(commentState.value.trim())
        }

        private fun readCharCount(count: State<Int>): Int {
            return count.value
        }

        private fun isLengthWithin(limit: Int, count: State<Int>): Boolean {
            return readCharCount(count) in 1..limit
        }

        private fun isEnabled(enabled: State<Boolean>): Boolean {
            return enabled.value
        }

        @Composable
        operator fun invoke() {
            val commentState = rememberSaveable { createCommentState() }
            val enabledState = rememberSaveable { createEnabledState() }
            val fanNameLength = remember(key1 = commentState.value) {
                derivedStateOf { countTrimmedChars(commentState) }
            }
            val fanNameLengthInRange = remember(key1 = commentState.value, key2 = readCharCount(fanNameLength)) {
                derivedStateOf { isLengthWithin(limit = LENGTH_MAX, count = fanNameLength) }
            }
            val scrollState = remember {
                BringIntoViewRequester()
            }
            val focusRequester = remember {
                FocusRequester()
            }
            val interactionSource = remember {
                MutableInteractionSource()
            }
            val commentTextState = remember(commentState.value) {
                mutableStateOf(
                    value = TextFieldValue(
                        text = commentState.value,
                        selection = TextRange(commentState.value.length),
                    )
                )
            }
            // The argument order mirrors the portrait call. Any change to one delegate's
            // parameters needs the matching change here.
            landscapeScreenDelegate(
                Modifier.systemBarsPadding(),
                readCommentState(commentTextState),
                readCharCount(fanNameLength),
                LENGTH_MAX,
                enabledState,
                scrollState,
                focusRequester,
                interactionSource,
                ::ignoreValueChange,
                ::ignoreTextChange,
                ::noOpAction,
                ::noOpDismiss,
                isEnabled(fanNameLengthInRange),
                true,
                WindowInsets.isImeVisible
            )
        }
    }

    /**
     * with(...) puts the object in scope so its RowScope.Content extension resolves against the
     * RowScope this lambda receives.
     */
    val deleteButtonContent: @Composable RowScope.() -> Unit = { with(DeleteButtonComposable) { Content() } }

    val cancelButtonContent: @Composable RowScope.() -> Unit = { with(CancelButtonComposable) { Content() } }

    val confirmDeleteTextContent: @Composable () -> Unit = { ConfirmDeleteTextComposable.Content() }

    val editScreenContent: @Composable () -> Unit = { EditScreenComposable() }

    val editScreenAltContent: @Composable () -> Unit = { EditScreenAltComposable() }
}
