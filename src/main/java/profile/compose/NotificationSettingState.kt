/*
 * Notification settings state holding a mutable effect: None by default, or Error carrying an
 * ApiError.
 */
package profile.compose

import jp.obtarel.showroom.data.ApiError

data class NotificationSettingState(
    var effect: Effect = Effect.None,
) {
    sealed class Effect {
        data object None : Effect()
        data class Error(val apiError: ApiError) : Effect()
    }
}
