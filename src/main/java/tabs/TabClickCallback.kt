/*
 * Starts an animated pager scroll to a fixed tab index on click, launching it in the given scope
 * only when that page isn't already current.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabClickCallback(private val pagerState: PagerState, private val index: Int, private val scope: CoroutineScope) {
    fun onTabClicked() {
        if (pagerState.currentPage != index) {
            scope.launch {
                TabScrollCoroutine(pagerState, index).invokeSuspend()
            }
        }
    }
}
