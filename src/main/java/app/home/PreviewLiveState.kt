/*
 * Immutable snapshot of the preview's radio mode, radio image, collaboration and karaoke logo
 * flags.
 */
package app.home

data class PreviewLiveState(
    val isRadioNow: Boolean = false,
    val radioImageUrl: String = "",
    val isCollaborating: Boolean = false,
    val isKaraokeLogoDisplay: Boolean = false,
)
