/*
 * UI state for the confirm dialog, whose effect starts as canceled, not blocked.
 */
package room.block

data class RoomBlockConfirmDialogUiState(
    val effect: Effect = Effect.CanceledEffect
) {
    sealed class Effect {
        object BlockedEffect : Effect()
        object CanceledEffect : Effect()
    }
}
