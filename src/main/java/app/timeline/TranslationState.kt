package app.timeline

/**
 * The translated-comment connection as the timeline shows it: Failed brings up the disconnected
 * view, Idle removes it.
 */
sealed class TranslationState {
    object Idle : TranslationState()
    object Failed : TranslationState()
}
