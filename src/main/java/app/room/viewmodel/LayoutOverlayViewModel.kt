/*
 * Relays overlay commands from callers to an observer: a refresh signal, a visibility value and
 * FrameLayout layout params. Each is held in a private EventLiveData and exposed only as read-only
 * LiveData, so observers can watch a stream but cannot emit on it.
 */
package app.room.viewmodel

import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.EventLiveData

class LayoutOverlayViewModel : ViewModel() {
    private val refreshEvent = EventLiveData<Unit>()
    val refresh: LiveData<Unit> = refreshEvent

    private val visibilityEvent = EventLiveData<Int>()
    val visibility: LiveData<Int> = visibilityEvent

    private val layoutParamsEvent = EventLiveData<FrameLayout.LayoutParams>()
    val layoutParams: LiveData<FrameLayout.LayoutParams> = layoutParamsEvent

    /**
     * The emitted value is Unit, so observers react to the emission itself rather than to any data
     * it carries.
     */
    fun requestRefresh() {
        refreshEvent.setValue(Unit)
    }

    fun setLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        layoutParamsEvent.setValue(layoutParams)
    }

    fun setVisibility(visibility: Int) {
        visibilityEvent.setValue(visibility)
    }
}
