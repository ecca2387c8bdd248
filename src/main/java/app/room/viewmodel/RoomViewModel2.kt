package app.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The view model that full_screen_window binds: the live text shown in the video view.
 */
class RoomViewModel2 : ViewModel() {
    val inputLiveTextinVideoView = MutableLiveData<String>()
}
