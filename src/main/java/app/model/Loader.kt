package app.model

import coil.request.Options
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
    operator fun invoke(data: T, options: Options): V

}
