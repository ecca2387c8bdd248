package gesture.snap

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.j0_2
import o0.a0_2
import o0.b2_2
import o0.j_2
import o0.k_2
import o0.m_2
import s0.c2_2
import s0.z2_2

val FlingDistanceThreshold: Float = a5.h_2.j(400);

/**
 * Returns the part of targetOffset that was never scrolled, along with the final animation state.
 */
suspend fun animateDecay(scrollScope: c2_2, targetOffset: Float, animationState: m_2<Float, o0.o_2>, decayAnimationSpec: a0_2<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, o0.o_2> {
    var previousValue: j0_2 = j0_2();
    var nonZero: Boolean = (animationState.s() != 0F);
    // previousValue is shared across frames, so each step scrolls only the change since the value
    // the last step reached.
    val lambda: (j_2<Float, o0.o_2>) -> Unit = { animateDecayStep(targetOffset, previousValue, scrollScope, onAnimationStep, it) };
    b2_2.u<Float, o0.o_2>(animationState, decayAnimationSpec, nonZero, lambda);
    return AnimationResult<Float, o0.o_2>((targetOffset - previousValue.a), animationState);
}

fun scrollAndNotify(scope: j_2<Float, o0.o_2>, scrollScope: c2_2, onAnimationStep: (Float) -> Unit, delta: Float) {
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

fun animateDecayStep(targetOffset: Float, previousValue: j0_2, scrollScope: c2_2, onAnimationStep: (Float) -> Unit, scope: j_2<Float, o0.o_2>) {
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

suspend fun animateWithTarget(scrollScope: c2_2, targetOffset: Float, cancelOffset: Float, animationState: m_2<Float, o0.o_2>, animationSpec: k_2<Float>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, o0.o_2> {
    var previousValue: j0_2 = j0_2();
    var startValue: Float = animationState.s();
    var nonZero: Boolean = (animationState.s() != 0F);
    val lambda: (j_2<Float, o0.o_2>) -> Unit = { animateWithTargetStep(cancelOffset, previousValue, scrollScope, onAnimationStep, it) };
    b2_2.x(animationState, targetOffset, animationSpec, nonZero, lambda);
    var clampedTargetValue: Float = clampToTargetDirection(animationState.s(), startValue);
    // Copy of the state with only the velocity replaced; mask 29 keeps the other values at their defaults
    return AnimationResult<Float, o0.o_2>((targetOffset - previousValue.a), o0.n_2.g(animationState, 0F, clampedTargetValue, 0L, 0L, false, 29, null));
}

fun animateWithTargetStep(cancelOffset: Float, previousValue: j0_2, scrollScope: c2_2, onAnimationStep: (Float) -> Unit, scope: j_2<Float, o0.o_2>) {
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

suspend fun runAnimation(scrollScope: c2_2, initialTargetOffset: Float, initialVelocity: Float, animation: FlingAnimation<Float, o0.o_2>, onAnimationStep: (Float) -> Unit): AnimationResult<Float, o0.o_2> {
    return animation.animate(scrollScope, initialTargetOffset, initialVelocity, onAnimationStep);
}

fun clampToTargetDirection(value: Float, target: Float): Float {
    // A zero target gives 0 for any value, so a zero offset scrolls nothing.
    if (target == 0F) {
        return 0F;
    } else {
        if (target > 0F) {
            return l20.n_2.h(value, target);
        } else {
            return l20.n_2.d(value, target);
        }
    }
}

fun snapFlingBehavior(snapLayoutInfoProvider: SnapLayoutInfoProvider, decayAnimationSpec: a0_2<Float>, snapAnimationSpec: k_2<Float>): z2_2 {
    return SnapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec);
}
