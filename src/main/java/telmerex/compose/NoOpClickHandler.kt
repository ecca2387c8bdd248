/*
 * Shared click callback that does nothing, passed where a long-click handler is required.
 */
package telmerex.compose

internal object NoOpClickHandler : () -> Unit {
    override fun invoke() {
    }
}
