/*
 * Loads a room's profile screen state and keeps it current while the screen lives. On creation it
 * fetches the profile, the current month's fan data, event awards and show grade one after
 * another, then combines them into one model that is published as Loading, Loaded or Empty through
 * a state flow. Two collectors then patch an already Loaded model when fan data changes or a login
 * event arrives. Follow toggling goes through the shared follow use case, and its errors are
 * merged with this class's own messages into one message stream.
 */
package feature.profile

import analytics.AppLogger
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import app.follow.FollowState
import app.follow.FollowUseCase
import app.livedata.EventLiveData
import app.repository.JallaTecRepository
import app.repository.RoomSetStore
import app.ui.ext.MessageBinder
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.EventAward
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.PushNotificationReceiveSetting
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import profile.compose.Empty
import profile.compose.Loaded
import profile.compose.Loading
import profile.compose.RoomProfileUiModel
import profile.compose.SizeProvider
import profile.compose.toSeltaNixSummary
import profile.compose.toRoomInfo

class RoomProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val roomDataSource: LiveRoomApi,
    private val jallaTecRepository: JallaTecRepository,
    private val followUseCase: FollowUseCase,
    private val userHelper: UserHelper,
    blockRoomRepository: RoomSetStore
) : ViewModel() {
    
    /**
     * Cached profile that the follow toggle edits; set only by loadRoomProfile, whether it came
     * from saved state or from the network.
     */
    var roomProfile: RoomProfile? = null
        private set
    /**
     * Starts as Loading; the first load replaces it with Loaded or Empty, and the later patches
     * only act once it is Loaded.
     */
    private val mutableState: MutableStateFlow<SizeProvider> = MutableStateFlow(Loading())
    val state: StateFlow<SizeProvider> = mutableState
    
    private val messageEvent: EventLiveData<String> = EventLiveData()
    /**
     * Merges this class's own messages with the follow use case's error messages, so the screen
     * observes a single stream.
     */
    val message: LiveData<String> = MessageBinder.bind(messageEvent, followUseCase.errorMessage)
    
    val followState: LiveData<FollowState> = followUseCase.followStatus
    val followEvent: LiveData<Unit> = followUseCase.followChanged
    
    // Whether this room is among the blocked room ids
    val isBlockedRoom: LiveData<Boolean> = blockRoomRepository.followedRoomsFlow
        .map { it.contains(roomId) }
        .asLiveData()
    
    /**
     * Used for loading work: any uncaught failure is logged, the whole screen falls back to Empty
     * and a message is dispatched.
     */
    private val errorHandler = CoroutineExceptionHandler { _, ex ->
        AppLogger.logError(ex)
        mutableState.value = Empty()
        messageEvent.dispatch("")
    }
    
    /**
     * Used for follow toggling: it logs and dispatches a message but leaves the current state, so
     * a failed toggle keeps the loaded profile on screen.
     */
    private val messageErrorHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.logError(throwable)
        messageEvent.dispatch("")
    }
    
    /**
     * Sits below the property initializers because loadCoroutine reads mutableState, messageEvent
     * and errorHandler, and those must already be assigned.
     */
    init {
        loadCoroutine()
    }
    
    /**
     * Falls back to -1 when no room id argument was saved.
     */
    val roomId: Int
        get() = savedStateHandle.get<Int>("arg_room_id") ?: -1
    
    val isDisplayedOnRoom: Boolean
        get() = savedStateHandle.get<Boolean>("arg_is_displayed_on_room") ?: false
    
    private val isRoomOwner: Boolean
        get() = userHelper.isRoomOwnerOf(roomId)
    
    private suspend fun loadJallaTecInfo(): JallaTecRoom? {
        // Formatting the current time as yyyyMM gives six digits, year then month, which are then
        // parsed as an Int.
        val yearMonth = DateFormat.format("yyyyMM", System.currentTimeMillis()).toString().toInt()
        return when (val result = jallaTecRepository.fetchSeltaNix(roomId, yearMonth)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                messageEvent.dispatch(result.message)
                null
            }
        }
    }
    
    /**
     * Public entry point that init calls; each call launches the one-shot load plus two more
     * collectors.
     */
    fun loadCoroutine() {
        viewModelScope.launch(errorHandler) {
            // The four loads run one after another. Every helper except loadRoomProfile turns its
            // API error into a message plus null or an empty value, so the screen still loads
            // without that part.
            val fanInfo = loadJallaTecInfo()
            val profile = loadRoomProfile()
            val eventAwards = fetchEventAward(roomId)
            val grade = loadShowGrade() ?: ShowGrade()
            // A missing profile leaves model null, which is published as Empty even if the other
            // loads succeeded.
            val model = profile?.toRoomInfo(
                isDisplayedOnRoom = isDisplayedOnRoom,
                isOwnRoom = isRoomOwner,
                jallaTecRoom = fanInfo,
                eventAwardList = eventAwards,
                showGrade = grade
            )
            if (model == null) mutableState.emit(Empty()) else mutableState.emit(Loaded(model))
        }
        
        viewModelScope.launch(errorHandler) {
            // Fan data that arrives before the first load finishes is dropped, because only a
            // Loaded state is patched.
            jallaTecRepository.jallaTecRoomFlow.collect { data ->
                if (mutableState.value !is Loaded) return@collect
                mutableState.emit(Loaded(mutableState.value.metrics.copy(jallaTecModel = data.toSeltaNixSummary())))
            }
        }
        
        viewModelScope.launch(errorHandler) {
            // Ownership is checked again on each login event, since isRoomOwner depends on the
            // current user.
            userHelper.loginEvents.collect { 
                if (mutableState.value !is Loaded) return@collect
                mutableState.emit(Loaded(mutableState.value.metrics.copy(isOwnRoom = isRoomOwner)))
            }
        }
    }
    
    private suspend fun loadRoomProfile(): RoomProfile? {
        // A profile passed in saved state takes precedence and skips the network call.
        val profile = savedStateHandle.get<RoomProfile>("arg_room_profile")
        if (profile != null) {
            roomProfile = profile
            return profile
        }
        return when (val result = roomDataSource.fetchRoomProfile(this.roomId)) {
            is ApiResult.Success -> {
                roomProfile = result.data
                result.data
            }
            is ApiResult.Error -> {
                messageEvent.dispatch("")
                null
            }
        }
    }
    
    suspend fun loadShowGrade(): ShowGrade? {
        return when (val result = roomDataSource.fetchShowGrade(this.roomId)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                messageEvent.dispatch(result.message)
                null
            }
        }
    }
    
    suspend fun fetchEventAward(roomId: Int): List<EventAward> {
        // Only the award list is kept from the response; an error yields an empty list.
        return when (val result = roomDataSource.fetchEventAward(roomId, 1)) {
            is ApiResult.Success -> result.data.eventAwards
            is ApiResult.Error -> {
                messageEvent.dispatch(result.message)
                emptyList()
            }
        }
    }
    
    fun followToggle() {
        viewModelScope.launch(messageErrorHandler) {
            if (state.value !is Loaded) return@launch
            val viewModel = state.value.metrics
            // A null result means no toggle took place, so the state is left unchanged.
            val result = followUseCase.toggleFollow(roomId, viewModel.isFollowed) ?: return@launch
            if (result == FollowRequestParam.Follow) {
                // A new follow turns both push flags on in the cached profile.
                if (roomProfile != null) {
                    val pushSetting = PushNotificationReceiveSetting().apply {
                        seltaNix = true
                        onLive = true
                    }
                    roomProfile!!.push_send_status = pushSetting
                }
            }
            // isFollowed becomes true only for a Follow result; any other non-null result sets it
            // to false.
            mutableState.emit(Loaded(viewModel.copy(isFollowed = (result == FollowRequestParam.Follow))))
        }
    }
    
    companion object
}
