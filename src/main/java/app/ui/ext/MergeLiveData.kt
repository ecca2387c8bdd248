/*
 * Combines LiveData sources into one MediatorLiveData whose value is whatever any source emitted
 * last; the other functions only forward to merge.
 */
package app.ui.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> merge(vararg liveDatas: LiveData<T>): LiveData<T> =
    MediatorLiveData<T>().apply {
        with(liveDatas) {
            // Passing the same source twice makes addSource throw, because each lambda is a new
            // observer.
            forEach { liveData ->
                this@apply.addSource(liveData) { assignValue(this@apply, it) }
            }
        }
    }

fun <T> assignValue(mediator: MediatorLiveData<T>, o: T) {
    mediator.value = o
}

fun <T> mergeLiveData(first: LiveData<T>, second: LiveData<T>): LiveData<T> = merge(first, second)

object MessageBinder {
    fun <T> bind(first: LiveData<T>, second: LiveData<T>): LiveData<T> = merge(first, second)
}
