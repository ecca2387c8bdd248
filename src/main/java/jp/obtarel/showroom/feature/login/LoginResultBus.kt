/*
 * Broadcasts login results to current collectors of loginResults; with no replay, a result emitted
 * while nobody collects is lost.
 */
package jp.obtarel.showroom.feature.login

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class LoginResultBus {
    data class LoginResult(
        val isFirstLogin: Boolean,
        val isLoggedIn: Boolean,
    )

    private val events = MutableSharedFlow<LoginResult>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val loginResults: SharedFlow<LoginResult> = events

    fun emitLoginResult(loginResult: LoginResult) {
        // With DROP_OLDEST and one buffer slot, tryEmit never suspends and never fails.
        events.tryEmit(loginResult)
    }
}
