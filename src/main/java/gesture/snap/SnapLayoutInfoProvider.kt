/*
 * Supplies a fling's snap offset; by default, decay offsets pass through unchanged.
 */
package gesture.snap

interface SnapLayoutInfoProvider {

    fun adjustDecayOffset(velocity: Float, decayOffset: Float): Float {
        return decayOffset;
    }

    fun calculateSnapOffset(velocity: Float): Float;
}
