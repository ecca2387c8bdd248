/*
 * Acts as the shared navigation hub for the room profile screens and holds the push notification
 * settings of the selected room. Each UI action calls a one-line method that sets a value on a
 * private EventLiveData, which the screen observes through its read-only LiveData counterpart.
 * Selecting a room through showRoomProfileDetail feeds a collector started in init, which copies
 * that room's push status into pushSettingState. updateSetting then reads the same selected room,
 * calls the API and writes the outcome into pushSettingState on success or into uiState as an
 * error effect on failure. So showRoomProfileDetail must be called before updateSetting does
 * anything.
 */
package feature.profile

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import app.livedata.EventLiveData
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PushNotificationReceiveSetting
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.compose.NotificationSettingState
import profile.compose.NotificationSettingChange as SettingChange

class RoomProfileNavigationViewModel(
    private val userHelper: UserHelper,
    private val dataSource: LiveRoomApi,
) : ViewModel() {
    /**
     * Each event below pairs a private EventLiveData, written only inside this class, with a
     * public LiveData view of the same object, so observers cannot post events themselves.
     */
    private val backEvent = EventLiveData<Unit>()
    val backEvents: LiveData<Unit> = backEvent

    private val roomIdEvent = EventLiveData<Int>()
    val roomIdEvents: LiveData<Int> = roomIdEvent

    private val feedRoomIdEvent = EventLiveData<Int>()
    val feedRoomIdEvents: LiveData<Int> = feedRoomIdEvent

    private val webUrlEvent = EventLiveData<String>()
    val webUrlEvents: LiveData<String> = webUrlEvent

    private val linkUrlEvent = EventLiveData<String>()
    val linkUrlEvents: LiveData<String> = linkUrlEvent

    private val roomProfileEvent = EventLiveData<RoomProfile>()
    val roomProfileEvents: LiveData<RoomProfile> = roomProfileEvent

    private val profileMenuEvent = EventLiveData<RoomProfile>()
    val profileMenuEvents: LiveData<RoomProfile> = profileMenuEvent

    private val imageUrlEvent = EventLiveData<String>()
    val imageUrlEvents: LiveData<String> = imageUrlEvent

    private val followRoomEvent = EventLiveData<RoomProfile>()
    val followRoomEvents: LiveData<RoomProfile> = followRoomEvent

    private val blockRoomEvent = EventLiveData<RoomProfile>()
    val blockRoomEvents: LiveData<RoomProfile> = blockRoomEvent

    private val roomIdSelectEvent = EventLiveData<Int>()
    val roomIdSelectEvents: LiveData<Int> = roomIdSelectEvent

    private val dismissEvent = EventLiveData<Unit>()
    val dismissEvents: LiveData<Unit> = dismissEvent

    /**
     * Unlike the other events, this one is also read back: the init collector and updateSetting
     * both use its latest value as the current room.
     */
    private val selectedRoomProfile = EventLiveData<RoomProfile>()
    val selectedRoomProfileState: LiveData<RoomProfile> = selectedRoomProfile

    /**
     * Starts from a default-constructed setting and keeps its previous values whenever a selected
     * room carries no push status.
     */
    private val pushSettingState = MutableStateFlow(PushNotificationReceiveSetting())
    val pushSettingFlow: StateFlow<PushNotificationReceiveSetting> = pushSettingState.asStateFlow()

    /**
     * Shared by every launch here: emits the UI state with the failure as its effect, then logs
     * it. uiState is only read once a failure occurs, after construction, so declaring it
     * below is fine.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        uiState.update { it.copy(effect = NotificationSettingState.Effect.Error(exception.toApiError())) }
        AppLogger.logError(exception)
    }

    /**
     * Holds one effect at a time; an error effect stays set until resetEffect puts it back to
     * None.
     */
    private val uiState = MutableStateFlow(NotificationSettingState())
    val uiStateFlow: StateFlow<NotificationSettingState> = uiState.asStateFlow()

    init {
        // Take over the push settings of each newly selected room
        viewModelScope.launch {
            // Rooms are compared by room_id only, so a second profile with the same room_id (room
            // 5 followed by room 5) is skipped and does not overwrite values that updateSetting
            // has changed since.
            selectedRoomProfile.asFlow()
                .filterNotNull()
                .distinctUntilChanged { old, new -> old.room_id == new.room_id }
                .collect { room ->
                    room.push_send_status?.let { status ->
                        pushSettingState.update { setting ->
                            setting.copy(onLive = status.onLive, seltaNix = status.seltaNix)
                        }
                    }
                }
        }
    }

    fun hasUserPermission(): Boolean = userHelper.hasLoginSession()

    fun showRoomProfile(profile: RoomProfile) {
        roomProfileEvent.setValue(profile)
    }

    fun dismiss() = dismissEvent.setValue(Unit)

    fun navigateToBack() {
        backEvent.setValue(Unit)
    }

    fun showImage(image: String) {
        imageUrlEvent.setValue(image)
    }

    fun openUrl(url: String) {
        linkUrlEvent.setValue(url)
    }

    fun openRoomById(roomId: Int) {
        feedRoomIdEvent.setValue(roomId)
    }

    fun openRoomFromFeed(roomId: Int) {
        roomIdEvent.setValue(roomId)
    }

    fun showProfileMenu(profile: RoomProfile) {
        profileMenuEvent.setValue(profile)
    }

    /**
     * Besides the event, this value selects the room that later updateSetting calls apply to.
     */
    fun showRoomProfileDetail(selectRoomProfile: RoomProfile) {
        selectedRoomProfile.setValue(selectRoomProfile)
    }

    fun showFollowList(profile: RoomProfile) {
        followRoomEvent.setValue(profile)
    }

    fun showBlockList(profile: RoomProfile) {
        blockRoomEvent.setValue(profile)
    }

    fun selectRoomId(roomId: Int) {
        roomIdSelectEvent.setValue(roomId)
    }

    fun openWebUrl(url: String) {
        webUrlEvent.setValue(url)
    }

    fun resetEffect() {
        uiState.update { it.copy(effect = NotificationSettingState.Effect.None) }
    }

    fun togglePushSettings() {
        pushSettingState.update { pushSettingsState ->
            pushSettingsState.copy(onLive = true, seltaNix = true)
        }
    }

    fun updateSetting(status: SettingChange) {
        viewModelScope.launch(exceptionHandler) {
            // Without a selected room the coroutine ends quietly, with no API call, no state
            // change and no effect.
            val room = selectedRoomProfileState.value ?: return@launch

            // Any exception thrown by the call goes to exceptionHandler, while an ApiResult.Error
            // is handled below; both end up as an Error effect in uiState.
            when (val result = dataSource.fetchPushSendStatus(room.room_id, status.apiValue)) {
                is ApiResult.Success -> {
                    val serverStatus = result.data.push_send_status
                    // The server's returned status wins when present, so both flags are replaced
                    // even if only one was changed.
                    if (serverStatus != null) {
                        pushSettingState.update {
                            it.copy(onLive = serverStatus.onLive, seltaNix = serverStatus.seltaNix)
                        }
                    } else {
                        // With no status in the response, only the flag named by the change is
                        // set; for example, OFF_FAN_ROOM sets seltaNix to false and leaves onLive
                        // alone.
                        when (status) {
                            SettingChange.ON_ON_LIVE -> pushSettingState.update { it.copy(onLive = true) }
                            SettingChange.OFF_ON_LIVE -> pushSettingState.update { it.copy(onLive = false) }
                            SettingChange.ON_FAN_ROOM -> pushSettingState.update { it.copy(seltaNix = true) }
                            SettingChange.OFF_FAN_ROOM -> pushSettingState.update {
                                it.copy(
                                    seltaNix = false
                                )
                            }
                        }
                    }
                }
                is ApiResult.Error -> {
                    // Unlike the handler path, this failure is not passed to AppLogger.
                    uiState.update { it.copy(effect = NotificationSettingState.Effect.Error(result.toServerException())) }
                }
            }
        }
    }

    companion object
}
