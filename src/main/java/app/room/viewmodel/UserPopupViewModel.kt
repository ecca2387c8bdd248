/*
 * Loads a user's profile for a popup and publishes it, with the caller's ignoreHateMenu flag, as a
 * UserPopupRequestCompleted. show uses the activity-scoped instance, so observers of that
 * activity's instance receive the result. downloadUserProfile sets loading to true before
 * launching the fetch and resets it on success, error or a thrown exception; while a load is in
 * flight, further requests are dropped, not queued. On an Error result nothing is posted and only
 * the message is logged.
 */
package app.room.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.api.UserProfileApi
import app.di.AppContainer
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class UserPopupViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            userId: Int,
            roomId: Int,
            ignoreHateMenu: Boolean
        ) {
            // With a null activity no load happens.
            activity?.let {
                ViewModelProvider(it).get(UserPopupViewModel::class.java).loadUserPopup(
                    userId = userId,
                    roomId = roomId,
                    ignoreHateMenu = ignoreHateMenu
                )
            }
        }
    }

    private var mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading
    private val mutablePopupRequest = EventLiveData<UserPopupRequestCompleted>()
    val popupRequest: LiveData<UserPopupRequestCompleted> get() = mutablePopupRequest

    /**
     * Resolved when the ViewModel is built; creation fails with IllegalStateException if the
     * container or repository is missing.
     */
    private val dataSource: UserProfileApi =
        AppContainer.getInstance()?.createFollowRepository()
            ?: throw IllegalStateException("DataSource is not available")

    /**
     * Without resetting loading here, a thrown fetch would leave the guard stuck and block every
     * later popup.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, ex ->
        mutableLoading.postValue(false)
        AppLogger.logError(ex)
    }

    private fun downloadUserProfile(userId: Int, roomId: Int, block: (UserProfile) -> Unit) {
        if (mutableLoading.value == true)
            return
        // Set synchronously, so this must run on the main thread; a second call before the
        // coroutine finishes sees true and returns.
        mutableLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            when (val result = dataSource.fetchUserProfile(userId, roomId)) {
                is ApiResult.Success -> {
                    mutableLoading.postValue(false)
                    // Mutates the returned profile in place: a response userId of 0 with requested
                    // id 42 becomes 42 before block runs.
                    result.data.apply {
                        // Fall back to the requested id when the response carries none
                        if (this.userId <= 0) this.userId = userId
                        block.invoke(this)
                    }
                }

                is ApiResult.Error -> {
                    mutableLoading.postValue(false)
                    AppLogger.logFormatted(result.message)
                }
            }
        }
    }

    fun loadUserPopup(userId: Int, roomId: Int, ignoreHateMenu: Boolean) =
        downloadUserProfile(userId, roomId) { userProfile ->
            mutablePopupRequest.postValue(
                UserPopupRequestCompleted(
                    ignoreHateMenu = ignoreHateMenu,
                    userProfile = userProfile
                )
            )
        }
}
