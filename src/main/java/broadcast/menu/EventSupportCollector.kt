/*
 * Watches event-and-support values and, on the first one carrying an event or a support status,
 * shows the event notice unless the footer already has an event button, then cancels the given
 * scope.
 */
package broadcast.menu

import app.broadcast.menu.FooterButtonType
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

class EventSupportCollector(
    private val broadcast: BroadcastFragment,
    private val scope: CoroutineScope
) : FlowCollector<EventAndSupport> {

    override suspend fun emit(value: EventAndSupport) {
        handleEventSupport(value)
    }

    suspend fun handleEventSupport(support: EventAndSupport) {
        val event = support.event?.asExpectedEvent()
        val supportStatus = support.support
        // Values with neither part change nothing and leave collection running.
        if (event != null || supportStatus != null) {
            val hasEventButton =
                broadcast.liveSettings.menuState.value.footerButtons.contains(FooterButtonType.EVENT)
            if (!hasEventButton) {
                broadcast.menuView?.showEventNotice()
            }
            // Cancels the scope handed in by the caller; when the collection runs in that scope,
            // this ends it.
            scope.cancel()
        }
    }

}
