/*
 * Holds composable lambdas that show the landscape preliminary event screen from a view model's
 * ranking state; previewLambda wraps the same content in AppTheme.
 */
package app.hilt.menu

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.preliminary.landscape.PreliminaryEventLandscapeScreen
import app.room.viewmodel.PreliminaryEventViewModel
import theme.AppTheme

internal object PreliminaryEventLandscapeComposables {
    /**
     * Gets the view model from the current ViewModelStoreOwner and recomposes when rankingState
     * changes, collecting only while the lifecycle is at least STARTED.
     */
    val viewModelPreviewLambda: @Composable () -> Unit = {
        PreliminaryEventLandscapeScreen(
            state = viewModel<PreliminaryEventViewModel>().rankingState.collectAsStateWithLifecycle().value
        )
    }

    val previewLambda: @Composable () -> Unit = {
        AppTheme {
            viewModelPreviewLambda()
        }
    }
}
