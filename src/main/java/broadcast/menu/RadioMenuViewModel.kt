/*
 * Exposes a radio menu's close and cancel requests and its text, enabled and visible states as
 * read-only LiveData, each backed by a private mutable holder that only this class writes.
 */
package broadcast.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.EventLiveData

class RadioMenuViewModel : ViewModel() {

    private val closeSignal = MutableLiveData<Unit>()
    val close: LiveData<Unit> get() = closeSignal

    private val cancelSignal = MutableLiveData<Unit>()
    val cancel: LiveData<Unit> get() = cancelSignal

    private val visibleSignal = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> get() = visibleSignal

    private val textSignal = MutableLiveData<String>()
    val text: LiveData<String> get() = textSignal

    private val enabledSignal = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> get() = enabledSignal

    private val resetSignal = EventLiveData<Unit>()
    val reset: LiveData<Unit> get() = resetSignal

    /**
     * Each setter uses setValue, so calls must come from the main thread. As plain
     * MutableLiveData, close and cancel keep their Unit and deliver it again to any observer that
     * subscribes later.
     */
    fun requestCancel() {
        cancelSignal.value = Unit
    }

    fun requestClose() {
        closeSignal.value = Unit
    }

    fun setText(text: String) {
        textSignal.value = text
    }

    fun setEnabled(enabled: Boolean) {
        enabledSignal.value = enabled
    }

    fun setVisible(visible: Boolean) {
        visibleSignal.value = visible
    }
}
