/*
 * Counterpart to BeautyActionCallback: one call applies enableScrolling to the held pager within
 * the held scope.
 */
package tabs

import androidx.compose.foundation.pager.PagerState
import effects.enableScrolling
import kotlinx.coroutines.CoroutineScope

class BeautyResetCallback(private val pagerState: PagerState, private val scope: CoroutineScope) {
    fun runBeautyReset() {
        pagerState.enableScrolling(scope)
    }
}
