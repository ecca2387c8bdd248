package pager

import a1.n1_2
import kotlin.math.roundToInt
import androidx.compose.foundation.gestures.ScrollScope
internal fun PagerState.createScrollAdapter(scrollableState: ScrollScope): n1_2 =
    object : n1_2, ScrollScope by scrollableState {
        override fun a(): Int = this@createScrollAdapter.D()

        override fun c(): Int = I().m().last().index

        override fun d(index: Int, offset: Int) {
            v0(index, offset.toFloat() / P(), true)
        }

        // Example: targetIndex 3, A() 1, P() 100, B() 0.25, targetOffset 10 gives 200 - 25 + 10 =
        // 185 before clamping.
        override fun f(targetIndex: Int, targetOffset: Int): Int {
            val distance =
                (
                    ((targetIndex - A()) * P()) -
                        (B() * P()) + targetOffset
                    ).roundToInt()
            // Keeps the target inside the scrollable range
            val consumableDistance =
                (absoluteScrollOffset() + distance).coerceIn(L(), J()) -
                    absoluteScrollOffset()
            // Returns only the part left after clamping, so it can be smaller than distance, or
            // zero.
            return consumableDistance.toInt()
        }

        override fun g(): Int = E()

        override fun getItemCount(): Int = N()
    }
