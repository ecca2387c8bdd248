package app.onlive.list

data class VideoPreviewUiState(
    val isInPreview: Boolean = false,
    val roomId: Int = 0,
    val liveId: Int = 0,
    val genreId: Int = 0,
    val roomName: String = "",
    val telop: String = "",
    val thumbnailUrl: String = "",
    val isPaid: Boolean = false,
    val isOnLive: Boolean = false,
    val videoUrl: String? = null,
    val isVolumeOn: Boolean = false,
    val isBlocked: Boolean = false,
    val showRadioOverlay: Boolean = false,
    val radioImageUrl: String = "",
    val showKaraokeLogo: Boolean = false,
) {
    val isPreviewOnly: Boolean get() = isInPreview && !isOnLive
    /**
     * Playable only in preview and unblocked; an on-air room must not be a paid one, so a paid
     * live room keeps its thumbnail and never plays.
     */
    val isPlayable: Boolean get() = isInPreview && !isBlocked && (!isPaid || !isOnLive)
}
