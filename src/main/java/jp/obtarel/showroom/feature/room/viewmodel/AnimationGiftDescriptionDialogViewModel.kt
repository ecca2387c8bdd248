/*
 * Fetches the dialog info for a gift on viewModelScope and publishes it, paired with that gift,
 * through dialogInfo only when the data source returns ResultSuccess. Non-success results are
 * dropped silently, and exceptions thrown inside the coroutine are logged by exceptionHandler.
 * isDialogIdAbsent and saveDialogId read and write the dialog ids kept in LiveRoomPref.
 */
package jp.obtarel.showroom.feature.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.shared.data.ResultWrapper
import app.core.shared.data.remote.source.GiftDataSource
import app.core.shared.util.log.Logger
import jp.obtarel.showroom.data.source.remote.net.value.DialogInfo
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AnimationGiftDescriptionDialogViewModel(

    private val dataSource: GiftDataSource,

    private val liveRoomPref: LiveRoomPref

) : ViewModel() {

    /**
     * Backing field for dialogInfo; it is written only in getGiftDialogInfo.
     */
    private val mutableDialogInfo: MutableLiveData<Pair<Gift, DialogInfo>> = MutableLiveData()

    /**
     * dialog情報。取得に成功した場合のみ値が通知される。
     */
    val dialogInfo: LiveData<Pair<Gift, DialogInfo>> = mutableDialogInfo

    /**
     * Thrown exceptions end the coroutine here after logging, so dialogInfo keeps whatever value
     * it had before.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.error(exception)
    }

    fun getGiftDialogInfo(gift: Gift) {
        viewModelScope.launch(exceptionHandler) {

            // Any result other than ResultSuccess leaves mutableDialogInfo untouched, so observers
            // get no notification for failures.
            when (val result = dataSource.getDialogInfo(gift.dialog_id)) {

                is ResultWrapper.ResultSuccess -> {
                    // viewModelScope resumes on the main dispatcher, which is why a plain value
                    // assignment is used here.
                    mutableDialogInfo.value = Pair(gift, result.data)
                }

                else -> {
                    // Nothing to do.
                }
            }
        }
    }

    /**
     * 保存されていない場合はtrue
     */
    fun isDialogIdAbsent(dialogId: Int) = !liveRoomPref.isDialogIdContains(dialogId)

    /**
     * After this call, isDialogIdAbsent negates liveRoomPref.isDialogIdContains for the same id,
     * so what it returns depends on what updateDialogId stores.
     */
    fun saveDialogId(dialogId: Int) {
        liveRoomPref.updateDialogId(dialogId)
    }
}
