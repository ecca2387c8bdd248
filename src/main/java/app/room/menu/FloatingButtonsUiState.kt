/*
 * Bundles the list of floating toggle buttons with the language and event toggle states, each
 * defaulting to empty.
 */
package app.room.menu

data class FloatingButtonsUiState(
    val buttons: List<ToggleState> = emptyList(),
    val languageToggleButtonState: CommentLanguageToggleButtonState = CommentLanguageToggleButtonState(),
    val eventToggleButtonState: EventToggleButtonState = EventToggleButtonState(),
)
