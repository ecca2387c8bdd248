/*
 * Holds one immutable state whose single effect defaults to Idle. withEffect returns a copy with
 * only the effect replaced.
 */
package jp.obtarel.showroom.common.dialog.logout

import jp.obtarel.showroom.data.ApiError

data class LogoutUiState(
    val effect: Effect = Effect.Idle,
) {
    fun withEffect(effect: Effect): LogoutUiState =
        copy(
            effect = effect,
        )

    sealed class Effect {
        data class Error(
            val apiError: ApiError,
        ) : Effect()

        object Idle : Effect()

        object Completed : Effect()
    }

}
