/*
 * Holds a JallaTecRoom, defaulting to a freshly constructed one, and an effect that is Idle by
 * default, Finished, or Error carrying an ApiError.
 */
package prireno

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom

data class JallaTecNameEditUiState(
    val seltaNix : JallaTecRoom = JallaTecRoom(),
    val effect : JallaTecNameEditEffect = JallaTecNameEditEffect.Idle,
) {
    sealed class JallaTecNameEditEffect {
        object Idle : JallaTecNameEditEffect()
        object Finished: JallaTecNameEditEffect()
        data class Error(val apiError: ApiError): JallaTecNameEditEffect()
    }
}
