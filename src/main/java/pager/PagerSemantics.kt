/*
 * Builds the pager's semantic state and remembers it across recompositions, creating a new one
 * only when the pager state or reverse flag changes.
 */
package pager

import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState
import androidx.compose.foundation.pager.LazyLayoutSemanticState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberPagerSemanticState(pagerState: PagerState, reverse: Boolean): LazyLayoutSemanticState =
    remember(pagerState, reverse) { LazyLayoutSemanticState(pagerState, reverse) }
