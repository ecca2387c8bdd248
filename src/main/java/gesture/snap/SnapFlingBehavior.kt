/*
 * Runs snap scroll animations on an AnimationState and turns each frame into a
 * ScrollScope.scrollBy call, reporting what was consumed through onAnimationStep. animateDecay and
 * animateWithTarget each share a Ref.FloatRef with their frame lambda, which records how far has
 * been applied so far. When the animation ends, each returns an AnimationResult holding the
 * distance still left to targetOffset and the final state. Frames stop early when scrollBy throws
 * cancellation, consumes more than half a pixel less than asked, or the value reaches the target.
 * clampToTargetDirection keeps values from passing a bound in the bound's direction.
 */
package gesture.snap

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.AnimationVector1D
/**
 * Dp.value is the raw number, so this is 400f with no density conversion.
 */
val FlingDistanceThreshold: Float = 400.dp.value;

suspend fun animateDecay(scrollScope: ScrollScope, targetOffset: Float, animationState: AnimationState<Float, AnimationVector1D>, decayAnimationSpec: DecayAnimationSpec<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    var previousValue: Ref.FloatRef = Ref.FloatRef();
    // A non-zero starting velocity is passed as animateDecay's sequential-animation flag.
    var nonZero: Boolean = (animationState.velocity != 0F);
    val lambda: (AnimationScope<Float, AnimationVector1D>) -> Unit = { animateDecayStep(targetOffset, previousValue, scrollScope, onAnimationStep, it) };
    animationState.animateDecay(decayAnimationSpec, nonZero, lambda);
    // The remainder is measured from the last clamped value: with target 300 and 240 applied when
    // the decay settles, 60 is left.
    return AnimationResult<Float, AnimationVector1D>((targetOffset - previousValue.element), animationState);
}

/**
 * Scrolls one frame's delta and always reports the consumed amount, 0 when scrollBy throws
 * cancellation.
 */
fun scrollAndNotify(scope: AnimationScope<Float, AnimationVector1D>, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, delta: Float) {
    var consumed: Float;
    try {
        consumed = scrollScope.scrollBy(delta);
    } catch (e: CancellationException) {
        scope.cancelAnimation();
        consumed = 0F;
    }
    onAnimationStep(consumed);
    // Falling short by more than 0.5 cancels the animation as a cancellation does.
    if ((Math.abs((delta - consumed)) > 0.5F)) {
        scope.cancelAnimation();
    }
}

fun animateDecayStep(targetOffset: Float, previousValue: Ref.FloatRef, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, scope: AnimationScope<Float, AnimationVector1D>) {
    // Once the decay reaches the target's magnitude, only the rest up to the clamped target is
    // scrolled, and then the animation stops. With target 300, a previous value of 280 and a frame
    // value of 310, the delta is 20.
    if ((Math.abs(scope.value) >= Math.abs(targetOffset))) {
        var clampedTargetValue: Float = clampToTargetDirection(scope.value, targetOffset);
        var delta: Float = (clampedTargetValue - previousValue.element);
        scrollAndNotify(scope, scrollScope, onAnimationStep, delta);
        scope.cancelAnimation();
        previousValue.element = clampedTargetValue;
    } else {
        // On an ordinary frame, previousValue tracks the animation value itself, not what scrollBy
        // consumed.
        scrollAndNotify(scope, scrollScope, onAnimationStep, (scope.value - previousValue.element));
        previousValue.element = scope.value;
    }
}

suspend fun animateWithTarget(scrollScope: ScrollScope, targetOffset: Float, cancelOffset: Float, animationState: AnimationState<Float, AnimationVector1D>, animationSpec: AnimationSpec<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    var previousValue: Ref.FloatRef = Ref.FloatRef();
    // The initial velocity is kept so that the final velocity can be clamped against it.
    var startValue: Float = animationState.velocity;
    var nonZero: Boolean = (animationState.velocity != 0F);
    val lambda: (AnimationScope<Float, AnimationVector1D>) -> Unit = { animateWithTargetStep(cancelOffset, previousValue, scrollScope, onAnimationStep, it) };
    animationState.animateTo(targetOffset, animationSpec, nonZero, lambda);
    // The final velocity is limited to the starting one in its direction. Start 800 and end 1000
    // gives 800, start 800 and end -50 keeps -50, and a start of 0 gives 0.
    var clampedTargetValue: Float = clampToTargetDirection(animationState.velocity, startValue);
    // Copy of the state with only the velocity replaced
    return AnimationResult<Float, AnimationVector1D>((targetOffset - previousValue.element), animationState.copy(velocity = clampedTargetValue));
}

/**
 * Unlike the decay step, this step clamps every frame to cancelOffset and advances by what was
 * consumed.
 */
fun animateWithTargetStep(cancelOffset: Float, previousValue: Ref.FloatRef, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, scope: AnimationScope<Float, AnimationVector1D>) {
    val clampedNewValue: Float = clampToTargetDirection(scope.value, cancelOffset);
    val delta: Float = (clampedNewValue - previousValue.element);
    var consumed: Float;
    try {
        consumed = scrollScope.scrollBy(delta);
    } catch (e: CancellationException) {
        scope.cancelAnimation();
        consumed = 0F;
    }
    onAnimationStep(consumed);
    // The animation is cancelled on a short scroll, or when clamping changed the frame value.
    if ((Math.abs((delta - consumed)) > 0.5F) || (clampedNewValue != scope.value)) {
        scope.cancelAnimation();
    }
    // Adding the consumed amount, not the frame value, makes the returned remainder include any
    // distance the scroll refused.
    previousValue.element = (previousValue.element + consumed);
}

/**
 * Dispatches to whichever FlingAnimation is supplied.
 */
suspend fun runAnimation(scrollScope: ScrollScope, initialTargetOffset: Float, initialVelocity: Float, animation: FlingAnimation<Float, AnimationVector1D>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    return animation.animate(scrollScope, initialTargetOffset, initialVelocity, onAnimationStep);
}

/**
 * A zero target forces 0. Otherwise the value is capped on the target's side: 350 against 300
 * gives 300, -350 against -300 gives -300, and -50 against 300 stays -50.
 */
fun clampToTargetDirection(value: Float, target: Float): Float {
    if (target == 0F) {
        return 0F;
    } else {
        if (target > 0F) {
            return value.coerceAtMost(target);
        } else {
            return value.coerceAtLeast(target);
        }
    }
}

fun snapFlingBehavior(snapLayoutInfoProvider: SnapLayoutInfoProvider, decayAnimationSpec: DecayAnimationSpec<Float>, snapAnimationSpec: AnimationSpec<Float>): TargetedFlingBehavior {
    return SnapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec);
}
