/*
 * Starts twelve collection jobs for the broadcast fragment, each in its own coroutine of the given
 * scope, and returns without awaiting any of them.
 */
package broadcast.menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WelriVelScope(
    private val broadcastFragment: BroadcastFragment
) {
    /**
     * Launch order sets only start order; the twelve jobs then run concurrently, and cancelling
     * the scope cancels every one of them together.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { GuestStateSyncCoroutine(broadcastFragment)() }
        scope.launch { MenuCollectJob(broadcastFragment)() }
        scope.launch { OverlayVisibilityJob(broadcastFragment)() }
        scope.launch { MenuObserveCoroutine(broadcastFragment)() }
        scope.launch { MenuErrorCoroutine(broadcastFragment)() }
        scope.launch { MenuEventCollectJob(broadcastFragment)() }
        scope.launch { StateFlowCollectJob(broadcastFragment)() }
        scope.launch { WelriVelVisibilityCollector(broadcastFragment)() }
        scope.launch { WelriVelBattleErrorCollector(broadcastFragment)() }
        scope.launch { StatusEventCoroutine(broadcastFragment)() }
        scope.launch { ObserveRoomStateLambda(broadcastFragment)() }
        scope.launch { CollaborationFlagLambda(broadcastFragment)() }
    }
}
