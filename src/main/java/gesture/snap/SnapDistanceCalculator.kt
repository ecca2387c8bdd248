/*
 * Gives the signed distance from an item's current offset to the point its snap position picks.
 */
package gesture.snap

fun distanceToSnap(mainAxisViewPortSize: Int, beforeContentPadding: Int, afterContentPadding: Int, itemSize: Int, itemOffset: Int, itemIndex: Int, snapPosition: SnapPosition, itemCount: Int): Float {
    // With offset 150 and a snap position of 0, the result is 150.
    return itemOffset.toFloat() - snapPosition.calculateSnapPosition(mainAxisViewPortSize, itemSize, beforeContentPadding, afterContentPadding, itemIndex, itemCount);
}
