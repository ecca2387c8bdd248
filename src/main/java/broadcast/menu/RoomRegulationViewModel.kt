/*
 * Holds a room's age-based broadcast regulation and decides whether a live may run now for the
 * current user's age group. The regulation is kept twice: as a nullable value, and as a UI copy
 * where null becomes NONE. setRegulation writes both on the main thread, and updateRegulation
 * writes both from any thread. Network fetches and registration go through RoomRegulationApi, show
 * progress in loading and failures in error, and store the chosen regulation. The time window for
 * underage users is read from RemoteConfig once, at construction, as minutes from midnight.
 */
package broadcast.menu

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.RoomRegulationApi
import app.config.RemoteConfig
import app.livedata.EventLiveData
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulationStatus
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RoomRegulationViewModel(
    private val roomRegulationDataSource: RoomRegulationApi,
    val userHelper: UserHelper,
    val liveDataStore: LiveDataStore
) : ViewModel() {

    /**
     * The nullable value that currentRegulation reads; a null here reads as NONE there.
     */
    private val regulationData = MutableLiveData<RoomRegulation?>(null)
    val regulation: LiveData<RoomRegulation?> = regulationData

    // UI 更新用に現在の制限情報を保持する LiveData
    private val liveRegulationData = MutableLiveData<RoomRegulation>(RoomRegulation.NONE)
    val liveRegulation: LiveData<RoomRegulation> = liveRegulationData

    // 登録済みイベント
    private val registeredEvent = EventLiveData<Unit>()
    val registered: LiveData<Unit> = registeredEvent

    // shouldShow 用の LiveData
    private val shouldShowData = MutableLiveData<Boolean>()
    val shouldShow: LiveData<Boolean> = shouldShowData

    private val forceEndEvent = EventLiveData<Boolean>()
    val forceEnd: LiveData<Boolean> = forceEndEvent

    // エラーイベント
    private val errorEvent = EventLiveData<String>()
    val error: LiveData<String> = errorEvent

    // ローディング状態の通知用 LiveData
    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    /**
     * Passed to both launch calls in this class, so an exception thrown by an API call is logged
     * instead of propagating out of viewModelScope.
     */
    private val exceptionHandler = RegulationExceptionHandler()
    // 残り5分・4分・3分・2分で通知
    private val notifyMinutes = listOf(5, 4, 3, 2)

    companion object {
        private const val UNDER_16_ALLOWED_LIVE_START_TIME = "under_16_allowed_live_start_time"
        private const val UNDER_16_FORCED_LIVE_END_TIME = "under_16_forced_live_end_time"
        private const val AGE_16_TO_17_ALLOWED_LIVE_START_TIME = "age_16_to_17_allowed_live_start_time"
        private const val AGE_16_TO_17_FORCED_LIVE_END_TIME = "age_16_to_17_forced_live_end_time"
    }

    val limitAge: AgeLimit
        get() = userHelper.getAgeRestriction()

    /**
     * Evaluated once when the ViewModel is built, so a later change to the user's age restriction
     * or to RemoteConfig does not move the window. NONE leaves it null, and isLiveAllowed then
     * imposes no time limit.
     */
    private val forcedLiveTimeRange = when (limitAge) {
        AgeLimit.UNDER_16 -> Pair(
            RemoteConfig.getInstance().getLong(UNDER_16_ALLOWED_LIVE_START_TIME),
            RemoteConfig.getInstance().getLong(UNDER_16_FORCED_LIVE_END_TIME)
        )

        AgeLimit.UNDER_18 -> Pair(
            RemoteConfig.getInstance().getLong(AGE_16_TO_17_ALLOWED_LIVE_START_TIME),
            RemoteConfig.getInstance().getLong(AGE_16_TO_17_FORCED_LIVE_END_TIME)
        )

        AgeLimit.NONE -> null
    }

    /**
     * Gives forceEnd the value false before any postForceEnd call.
     */
    init {
        forceEndEvent.setValue(false)
    }

    /**
     * A live counts as adult only when both its under-16 and under-18 flags are false. With no
     * live info loaded, it is treated as not adult.
     */
    fun isAdult(): Boolean {
        val liveInfo = liveDataStore.getLiveInfo() ?: return false
        return !liveInfo.is_under_16 && !liveInfo.is_under_18
    }

    val currentRegulation: RoomRegulation
        get() = regulationData.value ?: RoomRegulation.NONE

    /**
     * In effect, an adult live, a live abroad or a null time window (age group NONE) are all
     * allowed. Otherwise the current local time in minutes from midnight must fall in the
     * half-open window. For a window of 300 to 1200, 19:59 gives 1199 and is allowed, while 20:00
     * gives 1200 and is not.
     */
    fun isLiveAllowed(isRegister: Boolean = false): Boolean {
        if (isAdult()) return true
        val regulation = currentRegulation
        if (regulation != RoomRegulation.NONE || isRegister || forcedLiveTimeRange != null) {
            val liveInfo = liveDataStore.getLiveInfo()
            if (liveInfo?.is_abroad == true) return true
            val (showLiveStartSecond, forcedLiveEndSecond) = forcedLiveTimeRange ?: return true
            val calendar = Calendar.getInstance()
            // Hour times 60 plus minute gives minutes since local midnight, ignoring seconds, so
            // it ranges from 0 to 1439.
            val currentTimeSecond =
                calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
            return currentTimeSecond in showLiveStartSecond..<forcedLiveEndSecond
        } else {
            return true
        }
    }

    /**
     * postValue lets this run off the main thread. Both LiveData change later on the main thread,
     * so a read of currentRegulation right after this call may still see the old value.
     */
    fun updateRegulation(regulation: RoomRegulation?) {
        regulationData.postValue(regulation)
        // regulation が null なら、UI 用の liveRegulationData には NONE とみなす
        liveRegulationData.postValue(regulation ?: RoomRegulation.NONE)
    }

    /**
     * On success it fires registered and then stores the submitted regulation. On error it only
     * publishes the message and leaves the stored regulation untouched.
     */
    fun registerRoomRegulation(roomRegulation: RoomRegulation) {
        viewModelScope.launch(exceptionHandler) {
            loadingData.value = true
            when (val result = roomRegulationDataSource.postRoomRegulation(roomRegulation)) {
                is ApiResult.Success -> {
                    registeredEvent.setValue(Unit)
                    setRegulation(roomRegulation)
                }

                is ApiResult.Error -> {
                    // エラーメッセージをイベント発行
                    errorEvent.setValue(result.message)
                }
            }
            loadingData.value = false
        }
    }

    fun postForceEnd(isForceEnd: Boolean) {
        forceEndEvent.setValue(isForceEnd)
    }

    /**
     * Uses setValue, so it must run on the main thread, and observers of regulation and
     * liveRegulation are notified at once.
     */
    fun setRegulation(regulation: RoomRegulation?) {
        regulationData.value = regulation
        // liveRegulationData には null の場合 NONE と扱う（UI 用）
        liveRegulationData.value = regulation ?: RoomRegulation.NONE
    }

    /**
     * The bound is inclusive and in milliseconds: exactly 60_000 counts as one minute or less, and
     * so does any negative remaining time.
     */
    fun isLessThanOneMinute(remainingTime: Long): Boolean {
        return remainingTime <= 60_000L
    }

    /**
     * Truncates to Int and checks membership in notifyMinutes, so only 5, 4, 3 and 2 match. Values
     * such as 1 or 6 return false.
     */
    fun isNotifyMinute(remainingMinutes: Long): Boolean {
        return remainingMinutes.toInt() in notifyMinutes
    }

    fun refresh() {
        updateShouldShow()
    }

    /**
     * Both underage groups count as restricted only when the stored regulation is RESTRICTED. A
     * null regulation reads as NONE and is not restricted.
     */
    fun isRestricted(): Boolean {
        return when (limitAge) {
            AgeLimit.UNDER_16 -> currentRegulation == RoomRegulation.RESTRICTED
            AgeLimit.UNDER_18 -> currentRegulation == RoomRegulation.RESTRICTED
            AgeLimit.NONE -> false
        }
    }

    fun onRegulationChanged(regulation: RoomRegulation) {
        // 制限が変化した場合の発行
        setRegulation(regulation)
    }

    /**
     * Compares against the last set value. Because the value starts null, the first call always
     * posts, and a later result equal to the stored one posts nothing.
     */
    fun updateShouldShow() {
        val current = isLiveAllowed()
        if (shouldShowData.value != current) {
            shouldShowData.postValue(current)
        }
    }

    /**
     * The parameter shadows the limitAge property. The method builds today's date at the
     * configured minutes from midnight, so 1290 gives 21:30:00.000. A time at or before now yields
     * null rather than rolling over to the next day.
     */
    fun getForcedEndTime(limitAge: AgeLimit): Long? {
        val key = when (limitAge) {
            AgeLimit.UNDER_16 -> UNDER_16_FORCED_LIVE_END_TIME
            AgeLimit.UNDER_18 -> AGE_16_TO_17_FORCED_LIVE_END_TIME
            else -> return null
        }
        val minutesFromMidnight = RemoteConfig.getInstance().getLong(key)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, (minutesFromMidnight / 60).toInt())
        calendar.set(Calendar.MINUTE, (minutesFromMidnight % 60).toInt())
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis <= System.currentTimeMillis()) return null
        return calendar.timeInMillis
    }

    /**
     * TimeUnit truncates toward zero: 125_500 ms left gives 2 minutes and 5 seconds. Past the
     * deadline both parts are zero or negative, so -30_000 gives 0 and -30.
     */
    fun splitRemainingTime(terminationTime: Long): Pair<Long, Long> {
        val remainingTime = terminationTime - System.currentTimeMillis()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime) % 60
        return Pair(minutes, seconds)
    }

    /**
     * Stores null, which currentRegulation and liveRegulation both present as NONE.
     */
    fun clearRegulation() {
        setRegulation(null)
    }

    fun fetchRoomRegulation(roomId: Int, liveId: Int?, isOwner: Boolean) {
        // This is set on the calling thread before the launch, so the method must be called on the
        // main thread.
        loadingData.value = true
        viewModelScope.launch(exceptionHandler) {
            val dataSourceResult = when (liveId) {
                null -> {
                    roomRegulationDataSource.fetchRoomRegulationStatus(roomId)
                }

                else -> {
                    roomRegulationDataSource.fetchLiveRegulationStatus(roomId, liveId)
                }
            }
            when (dataSourceResult) {
                is ApiResult.Success -> {
                    val roomRegulationStatus = dataSourceResult.data
                    // The live-level regulation wins; the room-level one is used only when the
                    // live's regulation is NONE.
                    setRegulation(if (roomRegulationStatus.liveRegulation == RoomRegulation.NONE) roomRegulationStatus.roomRegulation else roomRegulationStatus.liveRegulation)
                }

                is ApiResult.Error -> {
                    // エラーメッセージをイベント発行
                    errorEvent.setValue(dataSourceResult.message)
                }
            }
            loadingData.value = false
        }
    }

    /**
     * Makes the same choice as fetchRoomRegulation but returns the result to the caller. Every
     * LiveData write here uses postValue, so the caller may run on any dispatcher, and observers
     * may see the stored value only after this function has returned it.
     */
    suspend fun fetchRoomRegulationSuspend(
        roomId: Int,
        liveId: Int?,
        isOwner: Boolean
    ): RoomRegulation? {
        // 制限情報の取得ロジック
        loadingData.postValue(true)
        val result: RoomRegulation? = when (liveId) {
            null -> {
                when (val roomRegulationResponse =
                    roomRegulationDataSource.fetchRoomRegulationStatus(roomId)) {
                    is ApiResult.Success -> {
                        val roomRegulationStatus: RoomRegulationStatus =
                            roomRegulationResponse.data
                        if (roomRegulationStatus.liveRegulation == RoomRegulation.NONE) roomRegulationStatus.roomRegulation else roomRegulationStatus.liveRegulation
                    }

                    is ApiResult.Error -> {
                        // エラーメッセージをイベント発行
                        errorEvent.postValue(roomRegulationResponse.message)
                        null
                    }
                }
            }

            else -> {
                when (val liveRegulationResponse =
                    roomRegulationDataSource.fetchLiveRegulationStatus(
                        roomId,
                        liveId
                    )) {
                    is ApiResult.Success -> {
                        val roomRegulationStatus: RoomRegulationStatus =
                            liveRegulationResponse.data
                        if (roomRegulationStatus.liveRegulation == RoomRegulation.NONE) roomRegulationStatus.roomRegulation else roomRegulationStatus.liveRegulation
                    }

                    is ApiResult.Error -> {
                        // エラーメッセージをイベント発行
                        errorEvent.postValue(liveRegulationResponse.message)
                        null
                    }
                }
            }
        }
        // A failed fetch returns null and leaves the previous regulation in place instead of
        // clearing it.
        result?.let {
            updateRegulation(it)
        }
        loadingData.postValue(false)
        return result
    }

    /**
     * Logs uncaught coroutine exceptions through AppLogger. As the CoroutineExceptionHandler
     * element in the launch context, it receives them in place of the default handler.
     */
    private class RegulationExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }
}
