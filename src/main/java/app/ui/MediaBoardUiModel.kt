/*
 * Holds the media board screen's flags for its menu, voice recording and audio playback, all
 * defaulting to an idle state.
 */
package app.ui

data class MediaBoardUiModel(
    val isMediaBoardMenuVisible: Boolean = false,
    val isVoiceRecordVisible: Boolean = false,
    val isRecording: Boolean = false,
    val openVoiceUploader: Boolean = false,
    val isReplayingAudio: Boolean = false,
    val audioIdPlaying: Long = 0L,
    val isAudioPlaying: Boolean = false,
)
