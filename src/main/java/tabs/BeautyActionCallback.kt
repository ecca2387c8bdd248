/*
 * Holds a pager state and scope so one call applies disableScrolling to that pager.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import effects.disableScrolling
import kotlinx.coroutines.CoroutineScope

class BeautyActionCallback(private val pagerState: PagerState, private val scope: CoroutineScope) {
    fun runBeautyAction() {
        pagerState.disableScrolling(scope)
    }
}
