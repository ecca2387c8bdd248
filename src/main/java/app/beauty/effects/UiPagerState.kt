package app.beauty.effects

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

// Holds a scroll that never finishes, so user input cannot scroll the pager.
fun PagerState.disableScrolling(scope: CoroutineScope) {
    // The coroutine stays suspended in awaitCancellation until the scope is cancelled, so this
    // block never returns on its own.
    scope.launch {
        scroll(MutatePriority.PreventUserInput) {
            awaitCancellation()
        }
    }
}

// An empty scroll at the same priority cancels the blocking one.
fun PagerState.enableScrolling(scope: CoroutineScope) {
   scope.launch {
       scroll(MutatePriority.PreventUserInput) {
       }
   }
}
