/*
 * Crossfades from whatever the target currently draws to the drawable of a loaded image result.
 * The factory chooses per result. Failed results and those served from the memory cache take the
 * immediate path, and everything else gets a CrossfadeTransition carrying the factory's duration
 * and sizing flag. Equality and hashing cover both settings, so factories with the same values
 * compare equal.
 */
package app.transition

import drawable.TransitionArgs
import coil.decode.DataSource
import request.ErrorResult
import request.ImageResult
import request.SuccessResult

/**
 * A [Transition] that crossfades from the target's current drawable to the result's drawable.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    /**
     * The class checks the duration itself, because it can also be constructed directly and not
     * only through the factory.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // Interpolation is disabled only for a success whose placeholder was cached. Every other
        // case, including errors, interpolates.
        val drawable = TransitionArgs(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis = durationMillis,
            isInterpolate = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize,
        )
        // A result that is neither a success nor an error leaves the target untouched.
        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    class CrossfadeFactory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Results that failed or came from the memory cache are shown without a crossfade.
            return if (result !is SuccessResult ||
                result.dataSource == DataSource.MEMORY_CACHE
            ) {
                Transition.Factory.NONE.create(target, result)
            } else {
                CrossfadeTransition(
                    target,
                    result,
                    durationMillis = durationMillis,
                    preferExactIntrinsicSize = preferExactIntrinsicSize,
                )
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeFactory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        /**
         * This agrees with equals. For the defaults 100 and false, it gives 3100 plus
         * false.hashCode(), which is 1237 on the JVM, so 4337.
         */
        override fun hashCode(): Int = durationMillis * 31 + preferExactIntrinsicSize.hashCode()
    }
}
