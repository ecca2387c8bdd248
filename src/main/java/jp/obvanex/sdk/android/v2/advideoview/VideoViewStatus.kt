/*
 * Lifecycle states of the ad video view, from loading through playback, completion and failure.
 */
package jp.obvanex.sdk.android.v2.advideoview

internal enum class VideoViewStatus {
    None,
    Loading,
    Loaded,
    Playing,
    Paused,
    Completed,
    FailedToLoad,
    FailedToPlay,
}
