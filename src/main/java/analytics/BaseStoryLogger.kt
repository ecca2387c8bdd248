/*
 * Turns a story event type plus an optional StoryLogParam into a map of serializable fields and
 * sends it through AppLogger, as a ClickLog when the type is in clickEvents and as a ViewLog
 * otherwise. Subclasses fix the category and call sendEvent.
 */
package analytics

import app.config.RemoteConfig
import java.io.Serializable
import jp.obtarel.showroom.common.logger.applog.log.ClickLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog

abstract class BaseStoryLogger(
    val category: String
) {
    /**
     * Read from remote config once, when each subclass object is built.
     */
    val playbackTime: Long = RemoteConfig.getInstance().getLong("story_playback_time")
    val impressionEvents = setOf("story_imp", "onlive_imp", "onlive_finished")
    val clickEvents = setOf("click_onlive", "click_close", "setting_story_on", "setting_story_off")

    fun sendEvent(eventType: String, param: StoryLogParam?) {
        val eventParams = hashMapOf<String, Serializable>(
            "category" to category,
            "event_type" to eventType,
        )

        // Only non-null fields are added, so absent ones are left out of the log.
        if (param != null) {
            param.type?.let { eventParams["type"] = it }
            param.position?.let { eventParams["position"] = it }
            param.roomId?.let { eventParams["room_id"] = it }
            param.liveId?.let { eventParams["live_id"] = it }
            param.errorMessage?.let { eventParams["error_message"] = it }
            param.playbackTime?.let { eventParams["playback_time"] = it }
        }

        // The fallback matters only for click logs, since view logs are built without an action
        // type.
        val actionType = param?.actionType ?: "story_action"
        when (eventType) {
            in impressionEvents -> {
                AppLogger.sendLog(ViewLog(category, eventParams))
            }
            in clickEvents -> {
                AppLogger.sendLog(ClickLog(category, actionType, 0, eventParams))
            }
            else -> {
                AppLogger.sendLog(ViewLog(category, eventParams))
            }
        }
    }

}
