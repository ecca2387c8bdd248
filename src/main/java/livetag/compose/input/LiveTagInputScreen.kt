/*
 * Builds the live-tag input screen: a header with a close action, a text field and a tag list,
 * stacked in one column. The first overload only lays these out from the state and callbacks it is
 * given. The second overload connects them to a LiveTagInputViewModel. It reads the view model's
 * state and text, and sends edits and submissions back to it. It also runs two effects. One turns
 * the pending effect in the state into toasts or closing the screen. The other moves focus and the
 * keyboard according to `enabled`.
 */
package livetag.compose.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import livetag.compose.input.LiveTagInputUiState.LiveTagInputEffect
import app.livetag.messageOf
import broadcasting.livetag.viewmodel.LiveTagInputViewModel
import app.theme.AppThemeOld
import app.util3.ToastHelper
import compose.components.safeDrawingPaddingBottom
import compose.components.safeDrawingPaddingHorizontal
import compose.components.safeDrawingPaddingTop

/**
 * Stateless layout. The tag list's onSelect is the same onInputDone used by the text field, so
 * picking a listed tag takes the same path as submitting the typed text.
 */
@Composable
fun LiveTagInputScreen(
    modifier: Modifier = Modifier,
    uiState: LiveTagInputUiState,
    text: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onTextChange: (String) -> Unit,
    onInputDone: (String) -> Unit,
    onCloseClick: () -> Unit
) {
    // The caller's modifier is chained after the background and the horizontal safe-drawing
    // padding, so those two apply whatever the caller passes.
    Column(
        modifier = Modifier.background(AppThemeOld.colors.background)
            .safeDrawingPaddingHorizontal()
            .then(modifier)
    ) {

        // ヘッダー
        Spacer(modifier = Modifier.height(10.dp))
        // The top safe-drawing padding sits on the header rather than on the column, so only the
        // header is pushed below the top inset.
        HeaderSection(
            modifier = Modifier.fillMaxWidth().padding(start = 6.dp).safeDrawingPaddingTop(),
            title = stringResource(id = R.string.L_INPUT_LIVE_TAG),
            onCloseClick = onCloseClick
        )
        Spacer(modifier = Modifier.height(10.dp))
        // 入力欄
        TextInputSection(
            modifier = Modifier.fillMaxWidth().padding(start = 4.dp, end = 4.dp),
            text = text,
            focusRequester = focusRequester,
            onTextChange = onTextChange,
            onInputDone = onInputDone
        )
        Spacer(modifier = Modifier.height(10.dp))

        // タグ一覧
        LiveTagListSection(
            modifier = Modifier.safeDrawingPaddingBottom(),
            uiState = uiState,
            word = text,
            onSelect = onInputDone,
        )
    }
}

/**
 * Stateful overload. It always fills the available size, and its `enabled` flag says whether the
 * screen is currently open.
 */
@Composable
fun LiveTagInputScreen(
    modifier: Modifier = Modifier,
    viewModel: LiveTagInputViewModel = viewModel(),
    enabled: Boolean,
    onCloseClick: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    // This guard becomes true when a Completed effect arrives and false again when `enabled` turns
    // true. While it is true, submissions are dropped, so no further tags are added between
    // completion and the next opening.
    var isCompleted by remember { mutableStateOf(false) }
    val uiState = viewModel.state
    val text = viewModel.text
    val context = LocalContext.current

    // メイン画面
    LiveTagInputScreen(
        modifier = modifier.fillMaxSize(),
        uiState = uiState,
        text = text,
        focusRequester = focusRequester,
        onTextChange = viewModel::onTextChange,
        onInputDone = { tagsText ->
            if (!isCompleted) {
                viewModel.addLiveTag(tagsText)
            }
        },
        onCloseClick = onCloseClick,
    )

    // エフェクト処理のオブザーバー
    LaunchedEffect(key1 = uiState.effect) {
        // This effect restarts whenever `uiState.effect` changes to an unequal value. Every branch
        // except None calls `clearError()` after acting on the effect.
        when (val effect = uiState.effect) {
            is LiveTagInputEffect.Error -> {
                ToastHelper.show(effect.apiError.toErrorMessage(context))
                viewModel.clearError()
            }
            is LiveTagInputEffect.CheckError -> {
                ToastHelper.show(effect.liveTagError.messageOf())
                viewModel.clearError()
            }
            // 完了効果の場合は閉じる
            is LiveTagInputEffect.Completed -> {
                // The guard is set before `onCloseClick()`, so any submission that arrives while
                // the screen is closing is ignored.
                isCompleted = true
                onCloseClick()
                viewModel.clearError()
            }
            LiveTagInputEffect.None -> Unit
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // LiveTag画面が開いたかどうかを監視
    // 開いたときは入力欄にフォーカスし、閉じたときはキーボードを閉じてフォーカスを外す
    LaunchedEffect(key1 = enabled) {
        if (enabled) {
            // Reopening the screen resets the guard so that the next submission can add a tag
            // again.
            isCompleted = false
            focusRequester.requestFocus()
        } else {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }
}
