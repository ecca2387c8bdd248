package app.repository

/**
 * These are singleton objects, so match them with is or by identity.
 */
sealed interface LoadState {
    object IdleState : LoadState

    object LoadingState : LoadState

    object DoneState : LoadState
}
