package pager

/**
 * Calculates the target page when swiping.
 */
interface PageSnapStrategy {

    /**
     * Calculate the target page to swipe to based on the start page and the suggested target page.
     */
    fun calculateTargetPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int
    ): Int

    /**
     * A factory for creating instances of [PageSnapStrategy].
     */
    companion object PageSnapStrategyFactory {
        /**
         * Creates a [PageSnapStrategy] that keeps the target page within the given number of
         * pages around the start page.
         *
         * @param pages The number of pages that are allowed to swipe to, relative to the start
         * page. The value should be greater than or equal to 0.
         */
        fun createWithPagesLimit(pages: Int): PageSnapStrategy {
            // Zero keeps the target on the start page; a negative count would put the lower bound
            // above the upper one, which coerceIn rejects.
            if (pages < 0) {
                throw IllegalArgumentException("pages should be greater than or equal to 0. You have used $pages.")
            }
            return PagesLimitedSnapStrategy(pages)
        }
    }
}
