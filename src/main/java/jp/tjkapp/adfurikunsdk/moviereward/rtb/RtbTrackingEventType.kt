// Stand-in for the Adfurikun SDK's RTB tracking events (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward.rtb

enum class RtbTrackingEventType {
    LOADED, START, COMPLETE, CREATIVE_VIEW, CLOSE_LINEAR, CLICK_ENDCARD, MUTE, UN_MUTE, PAUSE, RESUME, SKIP, CLICK_VIDEO
}
