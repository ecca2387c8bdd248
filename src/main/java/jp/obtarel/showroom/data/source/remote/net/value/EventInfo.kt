/*
 * Read-only contract for an event, exposing its identity, type, links, start and end times and
 * contribution ranking.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface EventInfo {
    val contributionRanking: List<ContributionUser>
    val endedAt: Long
    val eventId: Int
    val eventName: String
    val eventType: EventType
    val eventUrl: String
    val image: String
    val startedAt: Long
}
