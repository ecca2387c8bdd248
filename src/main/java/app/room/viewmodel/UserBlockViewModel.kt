/*
 * Tracks users blocked in a room through the comment-block API. It keeps a set of blocked user ids
 * and the last blocked user, both as LiveData. Each API callback passes its result to the caller
 * first and then, on success, updates the state.
 */
package app.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.CommentBlockApi
import app.di.AppContainer

class UserBlockViewModel : ViewModel() {
    /**
     * Resolved when the view model is built; it throws `IllegalStateException` if the container or
     * the repository is null.
     */
    private val dataSource: CommentBlockApi = AppContainer.instance?.createMissionRepository()
        ?: throw IllegalStateException("DataSource is not available")

    private val blockedUserIds: MutableLiveData<HashSet<Int>> = MutableLiveData()
    private val lastBlockedUser: MutableLiveData<Int> = MutableLiveData()

    fun blockUser(userId: Int, roomId: Int, callback: (Boolean, String?) -> Unit) {
        dataSource.blockComments(
            CommentBlockApi.CommentBlockRequest(
                userId = userId,
                roomId = roomId
            )
        ) { isSuccess, message ->
            callback(isSuccess, message)
            // The caller's callback has already run, whether the call succeeded or not.
            if (isSuccess) {
                updateLastBlockedUser(userId)
            }
        }
    }

    fun getLastBlockedUser(): LiveData<Int> {
        return lastBlockedUser
    }

    fun updateLastBlockedUser(value: Int) {
        // `postValue` can be called from the API callback thread; observers get the value later on
        // the main thread.
        this.lastBlockedUser.postValue(value)
    }


    fun getBlockedUserIds(): LiveData<HashSet<Int>> {
        return blockedUserIds
    }

    fun isBlocked(userId: Int): Boolean {
        return blockedUserIds.value?.contains(userId) ?: false
    }

    fun clearBlockedUsers() {
        // Assigning `value` directly requires the main thread.
        blockedUserIds.value = HashSet()
        lastBlockedUser.value = null
    }

    fun addBlockedUser(userId: Int) {
        val currentSet = blockedUserIds.value ?: HashSet()
        if (!currentSet.contains(userId)) {
            currentSet.add(userId)
        }
        // The same set instance is changed in place and posted again, so observers get the object
        // they already hold.
        blockedUserIds.postValue(currentSet)
    }

    fun reportUser(
        userReport: UserReportTask, callback: (Boolean, String?) -> Unit
    ) {
        val userReportRequest = userReport.toModel()
        dataSource.submitUserReport(userReportRequest) { apiResponse, message ->
            callback(apiResponse, message)
            if (apiResponse) {
                // Only a successful report with `blockedPost` changes state: for a room owner it
                // sets the last blocked user, otherwise it adds the id to the set.
                if (userReport.blockedPost) {
                    if (userReport.isRoomOwner) {
                        updateLastBlockedUser(userReport.userId)
                    } else {
                        addBlockedUser(userReport.userId)
                    }
                }
            }
        }
    }
}
