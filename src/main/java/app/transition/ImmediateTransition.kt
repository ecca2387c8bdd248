/*
 * Transition with no animation. It passes the result's own drawable straight to the target's
 * success or error callback. Its factory holds no state, so equality by type and a class-based
 * hash make every instance interchangeable.
 */
package app.transition

import request.ErrorResult
import request.ImageResult
import request.SuccessResult

/**
 * An [Transition] that immediately sets the drawable.
 */
class ImmediateTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
) : Transition {
    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    internal class ImmediateFactory : Transition.Factory {

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            return ImmediateTransition(target, result)
        }

        override fun equals(other: Any?) = other is ImmediateFactory
        override fun hashCode() = javaClass.hashCode()
    }
}
