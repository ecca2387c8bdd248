package gesture.snap

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.DecayAnimationSpec
import o0.b2_2
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.ui.unit.Dp
import androidx.compose.animation.core.AnimationVector1D
val FlingDistanceThreshold: Float = Dp.j(400);

/**
 * Returns the part of targetOffset that was never scrolled, along with the final animation state.
 */
suspend fun animateDecay(scrollScope: ScrollScope, targetOffset: Float, animationState: AnimationState<Float, AnimationVector1D>, decayAnimationSpec: DecayAnimationSpec<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    var previousValue: Ref.FloatRef = Ref.FloatRef();
    var nonZero: Boolean = (animationState.s() != 0F);
    // previousValue is shared across frames, so each step scrolls only the change since the value
    // the last step reached.
    val lambda: (AnimationScope<Float, AnimationVector1D>) -> Unit = { animateDecayStep(targetOffset, previousValue, scrollScope, onAnimationStep, it) };
    b2_2.u<Float, AnimationVector1D>(animationState, decayAnimationSpec, nonZero, lambda);
    return AnimationResult<Float, AnimationVector1D>((targetOffset - previousValue.a), animationState);
}

fun scrollAndNotify(scope: AnimationScope<Float, AnimationVector1D>, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, delta: Float) {
    var consumed: Float;
    try {
        consumed = scrollScope.e(delta);
    } catch (e: CancellationException) {
        scope.a();
        consumed = 0F;
    }
    onAnimationStep(consumed);
    // Falling short by more than 0.5 makes the same scope.a() call as a cancellation.
    if ((Math.abs((delta - consumed)) > 0.5F)) {
        scope.a();
    }
}

fun animateDecayStep(targetOffset: Float, previousValue: Ref.FloatRef, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, scope: AnimationScope<Float, AnimationVector1D>) {
    // Once the frame value passes targetOffset, the step is clamped to it. For example, value 130,
    // target 120 and previous 100 scroll only 20.
    if ((Math.abs(scope.e()) >= Math.abs(targetOffset))) {
        var clampedTargetValue: Float = clampToTargetDirection(scope.e(), targetOffset);
        var delta: Float = (clampedTargetValue - previousValue.a);
        scrollAndNotify(scope, scrollScope, onAnimationStep, delta);
        scope.a();
        previousValue.a = clampedTargetValue;
    } else {
        scrollAndNotify(scope, scrollScope, onAnimationStep, (scope.e() - previousValue.a));
        previousValue.a = scope.e();
    }
}

suspend fun animateWithTarget(scrollScope: ScrollScope, targetOffset: Float, cancelOffset: Float, animationState: AnimationState<Float, AnimationVector1D>, animationSpec: AnimationSpec<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    var previousValue: Ref.FloatRef = Ref.FloatRef();
    var startValue: Float = animationState.s();
    var nonZero: Boolean = (animationState.s() != 0F);
    val lambda: (AnimationScope<Float, AnimationVector1D>) -> Unit = { animateWithTargetStep(cancelOffset, previousValue, scrollScope, onAnimationStep, it) };
    b2_2.x(animationState, targetOffset, animationSpec, nonZero, lambda);
    var clampedTargetValue: Float = clampToTargetDirection(animationState.s(), startValue);
    // Copy of the state with only the velocity replaced; mask 29 keeps the other values at their defaults
    return AnimationResult<Float, AnimationVector1D>((targetOffset - previousValue.a), o0.n_2.g(animationState, 0F, clampedTargetValue, 0L, 0L, false, 29, null));
}

fun animateWithTargetStep(cancelOffset: Float, previousValue: Ref.FloatRef, scrollScope: ScrollScope, onAnimationStep: (Float) -> Unit, scope: AnimationScope<Float, AnimationVector1D>) {
    // Each frame is clamped to cancelOffset's direction before any scrolling happens.
    val clampedNewValue: Float = clampToTargetDirection(scope.e(), cancelOffset);
    val delta: Float = (clampedNewValue - previousValue.a);
    var consumed: Float;
    try {
        consumed = scrollScope.e(delta);
    } catch (e: CancellationException) {
        scope.a();
        consumed = 0F;
    }
    onAnimationStep(consumed);
    // scope.a() runs on a short scroll, or when clamping changed the frame value.
    if ((Math.abs((delta - consumed)) > 0.5F) || (clampedNewValue != scope.e())) {
        scope.a();
    }
    // This advances by what was consumed, not by delta, so the returned remainder counts only real
    // scrolling.
    previousValue.a = (previousValue.a + consumed);
}

suspend fun runAnimation(scrollScope: ScrollScope, initialTargetOffset: Float, initialVelocity: Float, animation: FlingAnimation<Float, AnimationVector1D>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, AnimationVector1D> {
    return animation.animate(scrollScope, initialTargetOffset, initialVelocity, onAnimationStep);
}

fun clampToTargetDirection(value: Float, target: Float): Float {
    // A zero target gives 0 for any value, so a zero offset scrolls nothing.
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
