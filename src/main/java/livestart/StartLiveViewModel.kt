/*
 * Loads the room's broadcast start settings and combines them with the caller's choices into the
 * confirmation screen state. startLive resets the state to Loading and fetches by roomId; success
 * yields Loaded, and failure emits an ApiError. updateRegulation and changeBroadcastStyle then
 * edit only a Loaded state.
 */
package livestart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.RoomRegulationApi
import app.util3.UserHelper
import feature.startlive.confirmation.ConfirmationState
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import startlive.LiveType

/**
 * Prepares the start confirmation of the chosen live type: the room's default broadcast style and
 * the organizer's restriction come from the server, the rest from the dialog's choices.
 */
class StartLiveViewModel(
    private val roomRegulationApi: RoomRegulationApi,
    private val userHelper: UserHelper,
) : ViewModel() {
    private val mutableUiState = MutableStateFlow<ConfirmationState>(ConfirmationState.Loading)
    internal val uiState = mutableUiState.asStateFlow()

    /**
     * BUFFERED keeps errors that are sent before anyone collects, and receiveAsFlow hands each
     * error to only one collector.
     */
    private val apiErrorChannel = Channel<ApiError>(Channel.BUFFERED)
    val apiErrors = apiErrorChannel.receiveAsFlow()

    fun startLive(
        liveType: LiveType,
        hasBroadcastStyle: Int,
        isAdult: Boolean,
        roomRegulation: RoomRegulation,
        roomId: Int,
        priceLabel: String?,
        reservationTitle: String?,
        isLiveStartForCollaboration: Boolean,
    ) {
        // Resetting first hides a previous Loaded state. On an error the state stays Loading, and
        // the error goes only to apiErrors.
        mutableUiState.value = ConfirmationState.Loading
        viewModelScope.launch {
            // Only roomId goes to the server. The other arguments are copied into Loaded as given,
            // with isAdult stored as isApiAgeLimitSkipped, and changedBroadcastStyle starts as
            // null.
            when (val result = roomRegulationApi.fetchBroadcastStartDialog(roomId)) {
                is ApiResult.Success -> mutableUiState.value = ConfirmationState.Loaded(
                    liveType = liveType,
                    priceLabel = priceLabel,
                    reservationTitle = reservationTitle,
                    isApiAgeLimitSkipped = isAdult,
                    userAge = userHelper.getAgeRestriction(),
                    roomRegulation = roomRegulation,
                    hasBroadcastStyle = hasBroadcastStyle,
                    defaultBroadcastStyle = result.data.defaultBroadcastStyle,
                    organizerBroadcastStyleRestriction = result.data.organizerBroadcastStyleRestriction,
                    changedBroadcastStyle = null,
                    isLiveStartForCollaboration = isLiveStartForCollaboration,
                )
                is ApiResult.Error -> apiErrorChannel.send(result.toServerException())
            }
        }
    }

    fun updateRegulation(roomRegulation: RoomRegulation) {
        // While the state is Loading the change is dropped, and a later startLive result would
        // replace it anyway.
        mutableUiState.update { if (it is ConfirmationState.Loaded) it.copy(roomRegulation = roomRegulation) else it }
    }

    fun changeBroadcastStyle(broadcastStyle: BroadcastStyle) {
        // A style chosen here is kept apart from defaultBroadcastStyle, which stays as fetched.
        mutableUiState.update { if (it is ConfirmationState.Loaded) it.copy(changedBroadcastStyle = broadcastStyle) else it }
    }
}
