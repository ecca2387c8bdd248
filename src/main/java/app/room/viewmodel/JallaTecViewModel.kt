package app.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom

/**
 * The room's fan-boost state, shared by the room menu, the timeline cells and the fan-boost
 * dialogs through the FanBoostHost's ViewModelStore. Setting room notifies roomChanged.
 */
class JallaTecViewModel : ViewModel() {
    private val roomChangedData = MutableLiveData<JallaTecRoom?>()
    val roomChanged: LiveData<JallaTecRoom?> get() = roomChangedData

    var room: JallaTecRoom? = null
        set(value) {
            field = value
            roomChangedData.value = value
        }

    var level: JallaTecLevel? = null
    var bonusLevel: JallaTecLevel? = null
}
