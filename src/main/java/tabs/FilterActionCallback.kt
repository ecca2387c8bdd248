/*
 * Holds a pager state and scope so one call applies disableScrolling, the same as
 * BeautyActionCallback.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import effects.disableScrolling
import kotlinx.coroutines.CoroutineScope

class FilterActionCallback(private val pagerState: PagerState, private val scope: CoroutineScope) {
    fun runFilterAction() {
        pagerState.disableScrolling(scope)
    }
}
