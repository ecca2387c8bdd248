/*
 * Holds home-screen state: the selected genre, one-shot refresh and dialog-dismiss signals, the
 * current Bcsvr value and the set of hidden room ids.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.obtarel.showroom.data.source.remote.net.value.Bcsvr
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomeViewModel : ViewModel() {

    // --- ジャンル選択 ---
    private val selectedGenreIdState = MutableLiveData<Int>()
    val selectedGenreIds: LiveData<Int> = selectedGenreIdState

    // --- リフレッシュイベント ---
    private val refreshTrigger = MutableLiveData<Unit>()
    val refreshEvents: LiveData<Unit> = refreshTrigger

    fun selectGenre(genreId: Int) {
        // setValue must run on the main thread, unlike refresh, which posts from any thread;
        // several posts before the main thread runs may reach observers as one.
        selectedGenreIdState.value = genreId
    }

    fun refresh() {
        refreshTrigger.postValue(Unit)
    }

    private val dialogDismissedTrigger = MutableLiveData<Unit>()
    val dialogDismissed: LiveData<Unit> = dialogDismissedTrigger

    fun dismissDialog() {
        dialogDismissedTrigger.value = Unit
    }

    /**
     * Starts from a default-constructed Bcsvr, so collectors get a value before setBcsvr is first
     * called.
     */
    private val _bcsvr = MutableStateFlow(Bcsvr())
    val bcsvr: StateFlow<Bcsvr> = _bcsvr

    fun setBcsvr(bcsvr: Bcsvr) {
        _bcsvr.value = bcsvr
    }

    // --- ブロックルーム管理 ---
    private val _hiddenRoomIds = MutableStateFlow<Set<Int>>(emptySet())
    val hiddenRoomIds = _hiddenRoomIds

    /**
     * ルームを非表示にする
     */
    fun hideRoom(tabId: Int) {
        // A new set is assigned so the StateFlow emits; hiding an id already present yields an
        // equal set and no emission.
        _hiddenRoomIds.value = _hiddenRoomIds.value + tabId
    }

    /**
     * 複数のルームを非表示にする
     */
    fun hideRooms(tabIds: Set<Int>) {
        _hiddenRoomIds.value = _hiddenRoomIds.value + tabIds
    }
}
