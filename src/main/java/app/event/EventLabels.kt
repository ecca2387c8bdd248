/*
 * Maps an event info value to a localized label: ranking events and quest events get a string
 * resource, and every other case, including the other expected events, yields null.
 */
package app.event

import android.content.Context
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.EventInfo

fun EventInfo.eventLabel(context: Context): String? {
    return when (this) {
        is Event.ExpectedEvent.RankingEvent ->
            context.getString(R.string.L_RANKING_TYPE)
        is Event.ExpectedEvent.QuestEvent -> {
            // showRanking picks the combined quest-ranking label over the plain quest label.
            if (this.showRanking)
                context.getString(R.string.L_QUEST_RANKING_TYPE)
            else
                context.getString(R.string.L_QUEST_TYPE)
        }
        is Event.ExpectedEvent.NonCompetitionEvent -> {
            null
        }
        is Event.ExpectedEvent -> {
            null
        }
        else -> null
    }
}
