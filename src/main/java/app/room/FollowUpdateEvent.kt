/*
 * Exposes a payload-free event that post emits through a read-only LiveData view.
 */
package app.room

import androidx.lifecycle.LiveData
import app.livedata.EventLiveData

class FollowUpdateEvent {

    private val mutableEvent = EventLiveData<Unit>()

    val event: LiveData<Unit> = mutableEvent

    fun post() {
        mutableEvent.setValue(Unit)
    }
}
