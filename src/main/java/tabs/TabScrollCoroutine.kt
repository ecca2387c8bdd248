/*
 * Suspends until the pager's animated scroll to the stored index finishes, so it must be called
 * from a coroutine.
 */
package tabs

import androidx.compose.foundation.pager.PagerState

class TabScrollCoroutine(private val pagerState: PagerState, private val index: Int) {
    suspend fun invokeSuspend() {
        pagerState.animateScrollToPage(index)
    }
}
