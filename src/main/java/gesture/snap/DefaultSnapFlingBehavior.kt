/*
 * Snaps by animating a value from 0 toward the requested offset with the configured spec, starting
 * at the fling velocity. animate forwards to animateFling, which hands the per-frame scrolling to
 * animateWithTarget.
 */
package gesture.snap

import kotlin.math.abs
import kotlin.math.sign
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationState
class DefaultSnapFlingBehavior(
    val animationSpec: AnimationSpec<Float>
) : FlingAnimation<Float, AnimationVector1D> {

    override
    suspend fun animate(scope: ScrollScope, offset: Float, velocity: Float, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
        return animateFling(scope, offset, velocity, onAnimationStep);
    }

    suspend fun animateFling(scope: ScrollScope, initialOffset: Float, velocity: Float, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
        // State starting at 0 with the fling velocity
        val animationState = AnimationState(0F, velocity);
        // The offset keeps its size but takes the fling's direction: offset -120 with velocity 800
        // gives 120, and a velocity of 0 gives a target of 0.
        val targetOffset = (abs(initialOffset) * velocity.sign);
        // targetOffset is passed as the cancel bound, so every frame stays within its direction.
        return animateWithTarget(scope, targetOffset, targetOffset, animationState, animationSpec, onAnimationStep);
    }
}
