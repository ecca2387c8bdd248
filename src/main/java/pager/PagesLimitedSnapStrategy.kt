/*
 * Clamps a swipe's suggested page to within pagesLimit pages of the start page and ignores
 * velocity, page size and spacing. Two instances are equal when they have the same limit.
 */
package pager

class PagesLimitedSnapStrategy(
    private val pagesLimit: Int
) : PageSnapStrategy {

    override fun calculateTargetPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int
    ): Int {
        // Widening to Long keeps start plus pagesLimit from overflowing. For example, start 2 with
        // limit 5 allows pages 0 to 7.
        val start = startPage.toLong()
        return suggestedTargetPage.coerceIn(
            (start - pagesLimit).coerceAtLeast(0L).toInt(),
            (start + pagesLimit).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is PagesLimitedSnapStrategy && pagesLimit == other.pagesLimit
    }

    override fun hashCode(): Int {
        return pagesLimit.hashCode()
    }
}
