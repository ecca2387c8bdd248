/*
 * Holds a pager state and scope so one call applies enableScrolling, the same as
 * BeautyResetCallback.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import effects.enableScrolling
import kotlinx.coroutines.CoroutineScope

class FilterResetCallback(private val pagerState: PagerState, private val scope: CoroutineScope) {
    fun runFilterReset() {
        pagerState.enableScrolling(scope)
    }
}
