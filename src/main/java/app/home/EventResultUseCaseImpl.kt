/*
 * Returns the result of the last ended event once per event id. The id stored in user prefs is
 * checked against the displayed-ids pref, marked as displayed, and then fetched from the ranking
 * API.
 */
package app.home

import app.api.RankingApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.pref.EventResultPref
import jp.obtarel.showroom.pref.UserPref
import analytics.AppLogger

class EventResultUseCaseImpl(
    private val eventResultPref: EventResultPref,
    private val userPref: UserPref,
    private val showRankDataSource: RankingApi,
) : EventResultUseCase {

    override suspend fun fetchEventResultIfNeeded(): EventResult? {
        val eventId = userPref.SR_ENDED_EVENT_ID().get()

        if (!isUnseenEventResult(eventId)) return null

        // The id is marked before fetching, so a failed fetch or a blank event name still counts
        // as shown and that id is not tried again.
        eventResultPref.addDisplayedEventResult(eventId)

        return fetchEventResult(eventId)
            ?.takeIf { !it.eventName.isBlank() }
    }

    private fun isUnseenEventResult(eventId: Int): Boolean {
        // An id of zero or below means there is no ended event, so the caller gets null.
        return eventId > 0 && !eventResultPref.isDisplayedEventResult(eventId)
    }

    private suspend fun fetchEventResult(eventId: Int): EventResult? {
        val response = runCatching {
            showRankDataSource.fetchEventResult(eventId)
        }.onFailure(AppLogger::logError).getOrNull()
        return when (response) {
            is ApiResult.Success -> response.data
            else -> null
        }
    }
}
