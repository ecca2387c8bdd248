/*
 * Collects the live-settings view model's UI actions and passes each, in order, to the fragment's
 * showMenuAction.
 */
package broadcast.menu

import broadcast.UiAction

class StatusEventCoroutine(private val fragment: BroadcastFragment) {
    suspend fun run() {
        fragment.liveSettingsViewModel.events.collect { action: UiAction ->
            fragment.showMenuAction(action)
        }
    }
}
