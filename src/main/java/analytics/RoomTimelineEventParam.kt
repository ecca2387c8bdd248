/*
 * Holds the optional banner URL that TimelineTracker attaches to events.
 */
package analytics

data class RoomTimelineEventParam(
    val bannerUrl: String? = null
)
