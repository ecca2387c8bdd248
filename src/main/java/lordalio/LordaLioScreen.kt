/*
 * Renders a confirmation view from the view model's UI state. It shows a loading view while
 * fetching, an alert dialog when the fetched navigator list is empty, and otherwise a dialog
 * listing the navigators. Both dialogs pass skip and select-navigator clicks on to the caller's
 * callbacks, and isNotSet reaches only the empty-list alert, as its isBeginner flag.
 */
package lordalio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import dialog.compose.LordaLioDialogView
import dialog.compose.alertDialogView
import dialog.compose.loadingView

// 送客マーカー設定の確認用のview

@Composable
fun LordaLioScreen(
    viewModel: LordaLioViewModel = viewModel(),
    isNotSet: Boolean,
    onClickSkip: () -> Unit,
    onClickSelectNavigator: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Binding to a local lets the Success branch smart-cast and read navigators.
    when (val state = uiState) {
        is LordaLioUiState.Loading -> loadingView()
        is LordaLioUiState.Success -> {
            if (state.navigators.isEmpty()) {
                alertDialogView(
                    isBeginner = isNotSet,
                    onClickSkip = { onClickSkip() },
                    onClickSelectNavigator = { onClickSelectNavigator() },
                )
            } else {
                LordaLioDialogView(
                    navigators = state.navigators,
                    onClickSkip = { onClickSkip() },
                    onClickSelectNavigator = { onClickSelectNavigator() },
                )
            }
        }
        is LordaLioUiState.Error -> {
            // nothing is shown on error
        }
    }
}
