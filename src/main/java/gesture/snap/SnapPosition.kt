/*
 * Maps layout size, item size, padding and index to the position a snapped item rests at.
 */
package gesture.snap

interface SnapPosition {

    fun calculateSnapPosition(layoutSize: Int, itemSize: Int, beforeContentPadding: Int, afterContentPadding: Int, itemIndex: Int, itemCount: Int): Int

    object StartSnapPosition : SnapPosition {

        override
        fun calculateSnapPosition(layoutSize: Int, itemSize: Int, beforeContentPadding: Int, afterContentPadding: Int, itemIndex: Int, itemCount: Int): Int {
            // The start position ignores every input and returns 0; toString reports "Start".
            return 0;
        }

        override
        fun toString(): String {
            return "Start";
        }
    }
}
