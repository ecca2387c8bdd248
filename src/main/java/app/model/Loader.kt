package app.model

import ed.n_2

/**
 * Maps a model of type [T] to a model of type [V].
 *
 * @param <T>  The type of the input model.
 * @param <V> The type of the mapped model.
 */
 interface Loader<T, V> {
    /**
     * Implementations may return null when the input is not one they handle.
     */
    operator fun invoke(data: T, options: n_2): V

}
