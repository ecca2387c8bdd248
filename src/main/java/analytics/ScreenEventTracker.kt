/*
 * Builds a log parameter map from a HomeEventParam and sends it through AppLogger. A ViewLog is
 * sent for impression types and a ClickLog for click types. Any other event type falls back to a
 * ViewLog under the default page. Subclasses pass the event type, the page id and the param to
 * logEvent, which attaches only the non-null fields.
 */
package analytics

import android.net.Uri
import java.io.Serializable
import jp.obtarel.showroom.common.logger.applog.log.ClickLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog

abstract class ScreenEventTracker {

    protected val defaultPageId = "home"

    /**
     * Event types in this set are sent as a ViewLog under the caller's page id.
     */
    private val viewEventTypes = setOf(
        "tab_imp",
        "banner_imp",
        "imp",
        "onlive_imp",
        "category_imp"
    )

    /**
     * Event types in this set are sent as a ClickLog.
     */
    private val clickEventTypes = setOf(
        "click",
        "click",
        "live.room_enter",
        "live.preview",
        "click_genre_tab",
        "click_list",
        "click_broadcast_button"
    )

    fun logEvent(
        eventType: String,
        pageId: String?,
        param: HomeEventParam?
    ) {
        // "category" and "event_type" are always present. The other keys appear only for non-null
        // fields.
        val logParams = HashMap<String, Serializable>()

        logParams["category"] = defaultPageId
        logParams["event_type"] = eventType

        param?.let {
            it.genreId?.let { id -> logParams["genre_id"] = id }
            it.categoryId?.let { id -> logParams["category_id"] = id }
            it.targetType?.let { type -> logParams["target_type"] = type }

            // Non-negative positions are logged 1-based
            it.categoryPosition?.let { pos ->
                logParams["category_position"] = if (pos >= 0) pos + 1 else pos
            }

            // Position 0 is logged as 1 and 4 as 5, while a negative value such as -1 is logged
            // unchanged.
            it.position?.let { pos ->
                logParams["position"] = if (pos >= 0) pos + 1 else pos
            }

            it.roomId?.let { id -> logParams["room_id"] = id }

            // A liveId of 0 is treated like null and not logged.
            it.liveId?.takeIf { id -> id != 0 }?.let { id -> logParams["live_id"] = id }

            it.bannerUrl?.let { url ->
                logParams["banner_url"] = url
                try {
                    val uri = Uri.parse(url)
                    val path = uri.path ?: ""
                    // The path plus the query, when one exists. A URL with path /a/b and query x=1
                    // gives "/a/b?x=1"; with no query it gives "/a/b".
                    logParams["url_path"] =
                        if (uri.query.isNullOrEmpty()) path else "$path?${uri.query}"
                } catch (e: Exception) {
                    // On a parse failure the raw URL is still logged, with an empty url_path.
                    logParams["url_path"] = ""
                }
            }

            it.bannerTitle?.let { title -> logParams["banner_title"] = title }
            it.eventId?.let { id -> logParams["event_id"] = id }
            it.url?.let { url -> logParams["url"] = url }
        }

        if (viewEventTypes.contains(eventType)) {
            AppLogger.sendLog(ViewLog(pageId.orEmpty(), logParams))
        } else if (clickEventTypes.contains(eventType)) {
            // The target falls back from targetId to categoryId, then to 0 below.
            val targetId = param?.targetId ?: param?.categoryId
            val targetType = param?.targetType.orEmpty()
            val actionType = param?.actionType
            // An action type selects the five-argument ClickLog. Without one, the four-argument
            // form is used.
            if (actionType != null) {
                AppLogger.sendLog(
                    ClickLog(
                        pageId.orEmpty(),
                        actionType,
                        targetType,
                        targetId ?: 0,
                        logParams
                    )
                )
            } else {
                AppLogger.sendLog(
                    ClickLog(
                        pageId.orEmpty(),
                        targetType,
                        targetId ?: 0,
                        logParams
                    )
                )
            }
        } else {
            // An unknown event type still logs, but always under the default page, ignoring the
            // pageId that was passed.
            AppLogger.sendLog(ViewLog(defaultPageId, logParams))
        }
    }
}
