package app.transition

import request.ImageResult

/**
 * A visual transition that can be used to animate the transition between the placeholder and the result.
 */
interface Transition {

    /** Runs the transition on its target. */
    fun transition()

    interface Factory {

        /**
         * Creates a new [Transition] for the given [target] and [result].
         */
        fun create(target: TransitionTarget, result: ImageResult): Transition

        // Holds the shared no-animation factory. ImmediateFactory equality is by type alone, so
        // any instance of it equals NONE.
        companion object {

            /** A [Factory] that creates [ImmediateTransition]s. */
            @JvmField
            val NONE: Factory = ImmediateTransition.ImmediateFactory()
        }
    }
}
