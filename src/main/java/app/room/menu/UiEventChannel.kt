/*
 * Exposes one-shot UI events as read-only SharedFlows, each backed by a private MutableSharedFlow
 * with no replay, so subscribers that arrive late never see earlier events. Each emit function
 * suspends and pushes one value to the collectors that are active at that moment.
 */
package app.room.menu

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import cytera.event.compose.EventToggle

class UiEventChannel {

    /**
     * Default MutableSharedFlow with no buffer: emit suspends until every active collector has
     * taken the value, and the value is dropped at once when there are no collectors.
     */
    private val languageChannel = MutableSharedFlow<Language>()

    val languages = languageChannel.asSharedFlow()

    private val toggleChannel = MutableSharedFlow<EventToggle>()

    val toggles = toggleChannel.asSharedFlow()

    private val refreshChannel = MutableSharedFlow<Unit>()

    val refreshes = refreshChannel.asSharedFlow()

    private val reloadChannel = MutableSharedFlow<Unit>()

    val reloads = reloadChannel.asSharedFlow()

    private val preliminaryEventClickChannel = MutableSharedFlow<Unit>()

    val preliminaryEventClicks = preliminaryEventClickChannel.asSharedFlow()

    private val badgeCountChannel = MutableSharedFlow<Int>()

    val badgeCounts = badgeCountChannel.asSharedFlow()

    private val expandedStateChannel = MutableSharedFlow<Boolean>()

    val expandedStates = expandedStateChannel.asSharedFlow()

    suspend fun emitToggle(eventToggle: EventToggle) {
        toggleChannel.emit(eventToggle)
    }
    suspend fun emitLanguage(language: Language) {
        languageChannel.emit(language)
    }
    suspend fun emitRefresh() {
        refreshChannel.emit(Unit)
    }

    suspend fun emitReload() {
        reloadChannel.emit(Unit)
    }

    suspend fun emitPreliminaryEventClick() {
        preliminaryEventClickChannel.emit(Unit)
    }
}
