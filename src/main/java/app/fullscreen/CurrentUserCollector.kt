/*
 * Passes each current-user value from the flow straight to the fragment's onCurrentUserChanged
 * handler, with no filtering or mapping of its own.
 */
package app.fullscreen

import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for current user changes.
 */
class CurrentUserCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<LiveCurrentUser> {
    
    override suspend fun emit(value: LiveCurrentUser) {
        fragment.onCurrentUserChanged(value)
    }
}
