/*
 * Broadcasts payload-free refresh signals through a shared flow with no replay, so only active
 * collectors receive them.
 */
package app.room

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class RefreshSignal {

    private val mutableSignal = MutableSharedFlow<Unit>()

    val signal: SharedFlow<Unit> = mutableSignal

    suspend fun send() {
        mutableSignal.emit(Unit)
    }
}
