package app.lazy.prefetch

import checks.Preconditions
import unit.Density

/**
 * Describes the strategy of dividing the available space in the container into cells of specific
 * sizes.
 */
internal interface SizeStrategy {
    /**
     * Returns the sizes, one per cell, into which [availableSize] is split with [spacing] between
     * neighbouring cells.
     */
    fun Density.computeSizes(
        availableSize: Int,
        spacing: Int
    ): List<Int>

    /**
     * Fixed amount of cells.
     */
    class FixedCount(
        val count: Int
    ) : SizeStrategy {

        // A count of zero or less leaves no cells to size, so construction fails.
        init {
            if (count <= 0) {
                Preconditions.failRequirement("Provided count should be larger than zero")
            }
        }

        override fun Density.computeSizes(
            availableSize: Int,
            spacing: Int
        ): List<Int> = SizeCalculator.calculateCellSizes(availableSize, count, spacing)

        override fun equals(other: Any?): Boolean {
            return other is FixedCount && count == other.count
        }

        // Equal counts give equal hashes, consistent with equals.
        override fun hashCode(): Int = -count
    }
}
