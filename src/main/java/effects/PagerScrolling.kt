package effects

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Holds the pager still against swipes until [enableScrolling]: a scroll that never ends blocks
 * user input.
 */
fun PagerState.disableScrolling(scope: CoroutineScope) {
    scope.launch {
        scroll(scrollPriority = MutatePriority.PreventUserInput) { awaitCancellation() }
    }
}

/**
 * An empty scroll of the same priority cancels the one that blocks swipes.
 */
fun PagerState.enableScrolling(scope: CoroutineScope) {
    scope.launch {
        scroll(scrollPriority = MutatePriority.PreventUserInput) {}
    }
}
