/*
 * Single-field UI state whose effect stays idle until an unblock completes.
 */
package room.block

data class RoomBlockAlertUiState(
    val effect: Effect = Effect.IdleEffect
) {
    sealed class Effect {
        object IdleEffect : Effect()
        object UnblockedEffect : Effect()
    }
}
