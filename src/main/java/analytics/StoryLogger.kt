/*
 * Story-category logger whose methods each map one viewer action or playback outcome to a single
 * sendEvent call with a fixed event type.
 */
package analytics

object StoryLogger : BaseStoryLogger("story") {

    fun logClickClose(type: String, position: Int, roomId: Int, liveId: Int) {
        // Only this click sets an action type; click_onlive falls back to "story_action".
        sendEvent("click_close", StoryLogParam(type, position, roomId, liveId, playbackTime = playbackTime, actionType = "story_close"))
    }

    fun logClickOnlive(type: String, position: Int, roomId: Int, liveId: Int) {
        sendEvent("click_onlive", StoryLogParam(type, position, roomId, liveId, playbackTime = playbackTime))
    }

    /**
     * This event type is in neither set, so it goes out as a view log, and it carries no playback
     * time.
     */
    fun logOnlivePlayError(roomId: Int, liveId: Int, errorMessage: String) {
        sendEvent("error.onlive_play", StoryLogParam(roomId = roomId, liveId = liveId, errorMessage = errorMessage))
    }

    fun logOnliveFinished(type: String, position: Int, roomId: Int, liveId: Int) {
        sendEvent("onlive_finished", StoryLogParam(type, position, roomId, liveId, playbackTime = playbackTime))
    }

    fun logOnliveImpression(type: String, position: Int, roomId: Int, liveId: Int) {
        sendEvent("onlive_imp", StoryLogParam(type, position, roomId, liveId, playbackTime = playbackTime))
    }

    fun logStoryImpression() {
        sendEvent("story_imp", StoryLogParam(playbackTime = playbackTime))
    }
}
