package app.lazy.prefetch

import axis.MainAxis
import collection.ObjectVector
import layout.Orientation
import lazy.NestedPrefetchScope
import lazy.PrefetchState
import lists.Lists

/**
 * Utility class to simplify and handle line prefetching of lazy grids.
 *
 * @property [initialNestedPrefetchItemCount] how many nested items should be prefetched per item
 * when the scope does not provide its own count.
 */
internal class LinePrefetcher(
    private val initialNestedPrefetchItemCount: Int
) : GridPrefetchStrategy {
    /**
     * Line index, ahead of which we are currently prefetching.
     */
    private var prefetchingLineIndex = -1
    /**
     * -1 until the first layout update, so the first update never counts as an item count change.
     */
    private var lastItemCount = -1

    /**
     * The direction we were scrolling to at the previous prefetch.
     */
    private var wasScrollingForward = false
    /**
     * 0 until the first scroll, which keeps onLayoutUpdated from re-triggering before any
     * scrolling.
     */
    private var lastScrollDelta = 0f

    /**
     * List of prefetch handles returned from the prefetch scope.
     */
    private val handles = ObjectVector(arrayOfNulls<PrefetchState.PrefetchHandle>(16), 0)

    /**
     * Prefetch the number of nested items according to [initialNestedPrefetchItemCount], unless
     * the scope provides its own count.
     */
    override fun NestedPrefetchScope.prefetchNestedItems(firstVisibleItemIndex: Int) {
        // -1 from the scope means it has no count of its own. For example, a count of 2 with
        // firstVisibleItemIndex 10 schedules items 10 and 11.
        val nestedItemsCount =
            if (nestedPrefetchItemCount == -1) initialNestedPrefetchItemCount else nestedPrefetchItemCount
        repeat(nestedItemsCount) { i -> schedulePrefetch(firstVisibleItemIndex + i) }
    }

    override fun LazyPrefetchScope.onLayoutUpdated(layoutInfo: GridLayoutInfo) {
        // Runs before the re-trigger check so handles for a line that is no longer next are
        // cancelled first. In that case prefetchingLineIndex is reset to -1.
        cancelIfLineChanged(
            layoutInfo,
            prefetchingLineIndex,
            wasScrollingForward
        )
        val itemCount = layoutInfo.totalItemsCount

        // retrigger prefetch if the item count has changed while scrolling
        if (lastItemCount != -1 &&
            lastScrollDelta != 0f &&
            lastItemCount != itemCount &&
            layoutInfo.visibleItemsInfo.isNotEmpty()
        ) {
            // A negative delta means scrolling forward, the same convention as onScroll.
            val scrollingForward = lastScrollDelta < 0
            val previousLineIndex = getNextLineIndex(layoutInfo, scrollingForward)
            val previousItemIndex = getNextItemIndex(layoutInfo, lastScrollDelta < 0)
            // re-trigger prefetch only if there is an item to prefetch in that direction
            if (previousItemIndex >= 0 &&
                previousItemIndex < layoutInfo.totalItemsCount &&
                previousLineIndex != prefetchingLineIndex &&
                previousLineIndex >= 0
            ) {
                prefetchingLineIndex = previousLineIndex
                handles.clear()
                handles.addAll(handles.size, scheduleLinePrefetch(previousLineIndex))
            }
        }
        // Recorded after the check so the next update compares against this count.
        lastItemCount = itemCount
    }

    /**
     * Call this in response to the scrolling.
     */
    override fun LazyPrefetchScope.onScroll(
        delta: Float,
        layoutInfo: GridLayoutInfo
    ) {
        val visibleItems = layoutInfo.visibleItemsInfo
        // With nothing visible there is no edge to prefetch from, and only lastScrollDelta is
        // updated.
        if (visibleItems.isNotEmpty()) {
            val scrollingForward = delta < 0
            val nextLineIndex = getNextLineIndex(layoutInfo, scrollingForward)
            val nextItemIndex = getNextItemIndex(layoutInfo, scrollingForward)
            // only act if there is an item to prefetch in that direction
            if (nextItemIndex >= 0 && nextItemIndex < layoutInfo.totalItemsCount) {
                if (nextLineIndex != prefetchingLineIndex && nextLineIndex >= 0) {
                    if (wasScrollingForward != scrollingForward) {
                        // the scrolling direction has changed, so the previous prefetches are cancelled
                        val content = handles.content
                        for (i in 0 until handles.size) {
                            (content[i] as PrefetchState.PrefetchHandle).cancel()
                        }
                    }
                    wasScrollingForward = scrollingForward
                    // Remembering the line stops the same line from being scheduled again on every
                    // scroll frame.
                    prefetchingLineIndex = nextLineIndex
                    handles.clear()
                    handles.addAll(handles.size, scheduleLinePrefetch(nextLineIndex))
                }
                if (scrollingForward) {
                    val lastItem = Lists.last(layoutInfo.visibleItemsInfo)
                    val itemSize = MainAxis.size(lastItem, layoutInfo.orientation)
                    val itemSpacing = layoutInfo.mainAxisItemSpacing
                    // how far the last item, with its spacing, reaches beyond the viewport end
                    val itemOffset = MainAxis.offset(lastItem, layoutInfo.orientation) +
                            itemSize +
                            itemSpacing -
                            layoutInfo.viewportEndOffset
                    // Forward deltas are negative, so -delta is the distance scrolled. For
                    // example, itemOffset 5 with delta -8 closes the gap in this frame.
                    if (itemOffset < -delta) {
                        // the next items are about to become visible
                        val content = handles.content
                        for (i in 0 until handles.size) {
                            (content[i] as PrefetchState.PrefetchHandle).markAsUrgent()
                        }
                    }
                } else {
                    val firstItem = Lists.first(layoutInfo.visibleItemsInfo)
                    val offsetHiddenPart =
                        layoutInfo.viewportStartOffset - MainAxis.offset(firstItem, layoutInfo.orientation)
                    // Backward deltas are positive. For example, 3 px hidden before the viewport
                    // start and a delta of 5 reveals the previous line.
                    if (offsetHiddenPart < delta) {
                        // the previous items are about to become visible
                        val content = handles.content
                        for (i in 0 until handles.size) {
                            (content[i] as PrefetchState.PrefetchHandle).markAsUrgent()
                        }
                    }
                }
            }
        }
        // Saved for onLayoutUpdated, which re-triggers only after a non-zero scroll.
        lastScrollDelta = delta
    }

    /**
     * @return index of the item after the last visible one when scrolling forward, or of the item
     * before the first visible one otherwise
     */
    private fun getNextItemIndex(
        layoutInfo: GridLayoutInfo,
        scrollingForward: Boolean
    ): Int {
        // At the edges this is -1 or totalItemsCount, so callers range-check it.
        return if (scrollingForward) {
            Lists.last(layoutInfo.visibleItemsInfo).index + 1
        } else {
            Lists.first(layoutInfo.visibleItemsInfo).index - 1
        }
    }

    /**
     * @return next line index ahead of which we would want to prefetch items
     */
    private fun getNextLineIndex(
        layoutInfo: GridLayoutInfo,
        scrollingForward: Boolean
    ): Int {
        return if (scrollingForward) {
            val lastItem = Lists.last(layoutInfo.visibleItemsInfo)
            val lastItemLine =
                if (layoutInfo.orientation == Orientation.Vertical) {
                    lastItem.row
                } else {
                    lastItem.column
                }
            lastItemLine + 1
        } else {
            val firstItem = Lists.first(layoutInfo.visibleItemsInfo)
            val firstItemLine =
                if (layoutInfo.orientation == Orientation.Vertical) {
                    firstItem.row
                } else {
                    firstItem.column
                }
            // This is -1 when the first line is visible, and callers reject negative indices.
            firstItemLine - 1
        }
    }

    /**
     * Cancels the prefetching unless [currentPrefetchingLineIndex] is idle (-1) or equals the line
     * we would ask to prefetch next.
     */
    private fun cancelIfLineChanged(
        layoutInfo: GridLayoutInfo,
        currentPrefetchingLineIndex: Int,
        scrollingForward: Boolean
    ) {
        // -1 means nothing is being prefetched, so there is nothing to cancel.
        if (currentPrefetchingLineIndex != -1 &&
            layoutInfo.visibleItemsInfo.isNotEmpty()
        ) {
            val nextLineIndex = getNextLineIndex(layoutInfo, scrollingForward)
            if (currentPrefetchingLineIndex != nextLineIndex) {
                cancelPrefetch()
            }
        }
    }

    private fun cancelPrefetch() {
        // Resetting to -1 lets the same line be scheduled again later.
        prefetchingLineIndex = -1
        val content = handles.content
        for (i in 0 until handles.size) {
            (content[i] as PrefetchState.PrefetchHandle).cancel()
        }
        handles.clear()
    }
}
