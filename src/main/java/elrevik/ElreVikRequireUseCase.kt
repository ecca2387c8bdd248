/*
 * Suspending check, called like a function, giving a Boolean per user id.
 */
package elrevik

interface ElreVikRequireUseCase {
    suspend operator fun invoke(userId: Int): Boolean
}
