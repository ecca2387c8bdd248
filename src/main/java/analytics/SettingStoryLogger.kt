/*
 * Logs turning the story setting on or off as click events under category "setting", with the
 * remote-configured playback time.
 */
package analytics

object SettingStoryLogger : BaseStoryLogger("setting") {

    fun logStoryOn() {
        sendEvent("setting_story_on", StoryLogParam(playbackTime = playbackTime, actionType = "setting_story_on"))
    }

    fun logStoryOff() {
        sendEvent("setting_story_off", StoryLogParam(playbackTime = playbackTime, actionType = "setting_story_off"))
    }
}
