package app.util3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Cancels a job and unregisters itself from the Lifecycle when it is destroyed.
 */
class CancelOnDestroyObserver(private val job: Job, private val lifecycle: Lifecycle) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Cancelling stops the pending work. Removing itself keeps the lifecycle from holding
            // this observer.
            job.cancel()
            lifecycle.removeObserver(this)
        }
    }
}
