package pager

import a1.r1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Keyed on both arguments, so a new state is built when either changes.
 */
@Composable
internal fun rememberPagerSemanticState(pagerState: PagerState, reverse: Boolean): r1_2 =
    remember(pagerState, reverse) { l_2.a(pagerState, reverse) }
