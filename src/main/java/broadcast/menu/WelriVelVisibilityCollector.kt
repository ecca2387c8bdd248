/*
 * Feeds the fragment's room screen state through FilterIsInstanceFlow8 and MapFlow8, drops
 * consecutive duplicates, and hands each distinct value to VisibilityCollector.
 */
package broadcast.menu
import kotlinx.coroutines.flow.distinctUntilChanged

internal class WelriVelVisibilityCollector(
    private val broadcastFragment: BroadcastFragment
) {
    suspend operator fun invoke() {
        MapFlow8(FilterIsInstanceFlow8(broadcastFragment.actionViewModelOf().roomScreenState())).distinctUntilChanged()
            .collect(VisibilityCollector(broadcastFragment))
    }
}
