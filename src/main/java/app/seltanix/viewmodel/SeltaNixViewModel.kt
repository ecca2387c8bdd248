/*
 * Backs a room talk screen. It keeps a Compose-observed SeltaNixUiModel and LiveData streams for
 * room data, loading, errors, block and follow state. Older messages are loaded page by page
 * through SeltaNixPaginator and added to the end of the talk list. Live socket JSON comes in
 * through messageListener and inserts or removes messages at the front, so lower indexes hold
 * newer messages. API calls run in viewModelScope. Uncaught failures go to exceptionHandler, which
 * logs them and turns them into apiError events.
 */
package app.seltanix.viewmodel

import analytics.AppLogger
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.RoomTalkApi
import app.follow.FollowState
import app.follow.FollowUseCase
import app.livedata.EventLiveData
import app.net.SocketConnection
import app.repository.RoomSetStore
import app.ui.SeltaNixUiModel
import app.util3.UserHelper
import app.util3.isSameDayString
import com.fasterxml.jackson.databind.ObjectMapper
import feature.seltanix.pagination.SeltaNixPaginator
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.UserPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeltaNixViewModel(
    savedStateHandle: SavedStateHandle,
    private val dataSource: RoomTalkApi,
    private val mapper: ObjectMapper,
    private val userHelper: UserHelper,
    private val userPref: UserPref,
    private val followUseCase: FollowUseCase,
    blockRoomRepository: RoomSetStore,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Read once at construction. A missing "roomId" argument throws here, so the ViewModel cannot
     * be created without it.
     */
    private val _roomId: Int =
        savedStateHandle.get<Int>("roomId") ?: error("RoomId should be set in arguments")
    val roomId get() = _roomId
    /**
     * Used by most launches. It logs the exception and posts it as an ApiError. It reads _apiError
     * only when it runs, so declaring that field later is fine.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        _apiError.postValue(exception.toApiError())
    }

    private val _roomData = MutableLiveData<RoomData>()
    val roomData: LiveData<RoomData> = _roomData

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage = EventLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _apiError = EventLiveData<ApiError>()
    val apiError: LiveData<ApiError> = _apiError

    /**
     * Emits true while the id set from the store contains this room. It updates each time the
     * store's flow emits.
     */
    val blocked: LiveData<Boolean> =
        blockRoomRepository.followedRoomsFlow.map { roomIds ->
            roomIds.contains(_roomId)
        }.asLiveData()

    /**
     * These three pass the use case's LiveData straight through. The results of toggleFollow
     * arrive here, not as return values.
     */
    val followStatus: LiveData<FollowState> = followUseCase.followStatus
    val followErrorMessage: LiveData<String> = followUseCase.errorMessage
    val followChanged: LiveData<Unit> = followUseCase.followChanged

    suspend fun getNextOwnerIndex(id: Long): Int = withContext(defaultDispatcher) {
        // Runs on the default dispatcher
        var position = 0
        // forEachIndexed keeps overwriting position, so the last match wins. An id that is absent
        // leaves position at 0.
        state.talkData.forEachIndexed { index, item ->
            if (id == item.id) {
                position = index
            }
        }
        // Position 0 means either the newest item or no match. Both return 0 without searching.
        if (position == 0) {
            return@withContext 0
        }
        var ownerIndex = 0
        // Search towards the start of the list for a message posted by the owner
        for (index in position - 1 downTo 0) {
            if (state.talkData[index].isOwnerPosted()) {
                ownerIndex = index
                break
            }
        }
        ownerIndex
    }

    suspend fun getPreviousOwnerIndex(id: Long): Int = withContext(defaultDispatcher) {
        var position = 0
        state.talkData.forEachIndexed { index, item ->
            if (id == item.id) {
                position = index
            }
        }
        // The forward scan toward older messages only runs when the match is neither the first nor
        // the last item. Otherwise, including when the id is absent, the result is 1. A scan that
        // finds no owner post returns 0.
        if (position != 0 && position != state.talkData.size - 1) {
            var ownerIndex = 0
            // Search towards the end of the list for a message posted by the owner
            for (index in position + 1 until state.talkData.size) {
                if (state.talkData[index].isOwnerPosted()) {
                    ownerIndex = index
                    break
                }
            }
            return@withContext ownerIndex
        }
        1
    }

    /**
     * Compose mutableStateOf, so each assignment to state triggers recomposition. Updates always
     * replace the model with a copy and never mutate it.
     */
    private val _state = mutableStateOf(SeltaNixUiModel())
    var state: SeltaNixUiModel
        get() = _state.value
        set(value) {
            _state.value = value
        }

    /**
     * The JSON is parsed into TalkData and dispatched on talkType. Type 200 adds a message unless
     * type is "4" or "5". Type 201 marks the owner online only when type is "4". Type 202 removes
     * the message. Other talkTypes are ignored, and parse failures are logged and dropped.
     */
    private val messageHandler = SocketConnection.MessageListener { json ->
        try {
            mapper.readValue(json, TalkData::class.java)?.let { talkData ->
                when (talkData.talkType) {
                    200 -> {
                        if (talkData.type != "4" && talkData.type != "5") {
                            insertNewMessage(talkData)
                        }
                    }

                    201 -> setConnected(talkData.type == "4")
                    // Remove the message from the list
                    202 -> removeMessageFromList(talkData)
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Removes the message with the same id from the talk data list.
     * When the removed message was the first item and a date item follows it, that date item is removed too.
     */
    fun removeMessageFromList(talkData: TalkData) {
        val updatedList = state.talkData.toMutableList()
        // Only the first item with a matching id is removed. If nothing matches, state is still
        // reassigned with an equal copy.
        for ((removedIndex, listItem) in updatedList.withIndex()) {
            if (listItem.id != talkData.id) {
                continue
            }
            updatedList.remove(listItem)
            // After the removal, index 0 holds the item that followed (if any), so a leading date
            // item is dropped with the message.
            if (removedIndex == 0 && updatedList.getOrNull(removedIndex)?.isDateItem == true) {
                updatedList.removeAt(removedIndex)
            }
            // Stopping right after the mutation means the loop never advances over the list it
            // just changed.
            break
        }

        state = state.copy(talkData = updatedList)
    }

    val messageListener: SocketConnection.MessageListener
        get() = messageHandler


    /**
     * The initial page is taken from state, so _state must be initialised above this line.
     */
    val paginator: SeltaNixPaginator = SeltaNixPaginator(
        initialPage = state.page,
        onLoadUpdated = { isLoading ->
            updateRefreshing(isLoading)
        },
        onRequest = { requestRoomId, key ->
            dataSource.getTalkHistory(requestRoomId, key)
        },
        onError = { error ->
            _apiError.postValue(error.toServerException())
        },
        onSuccess = { items ->
            state = state.copy(
                talkData = state.talkData + items,
                endReached = items.isEmpty()
            )
        },
        onNextPage = {
            state = state.copy(page = it)
        },
        onLastPage = {
            state = state.copy(isLastPage = it)
        }
    )

    private fun updateRefreshing(isLoading: Boolean) {
        state = state.copy(isLoading = isLoading)
    }


    /**
     * Property initialisers and init blocks run in declaration order. This block must stay below
     * paginator, which getTalkList uses.
     */
    init {
        getTalkList(null)
        // Refresh room data on login events
        viewModelScope.launch {
            // Room data is fetched again on every login event for as long as viewModelScope lives.
            userHelper.loginEvents.collect {
                fetchRoomData()
            }
        }
    }

    fun getTalkList(langId: Long?) {
        viewModelScope.launch(exceptionHandler) {
            paginator.loadNextPage(roomId, langId)
        }
    }

    /**
     * Insert new message to talk list
     * @param talkData new message
     */
    fun insertNewMessage(talkData: TalkData) {
        // The header item comes from the paginator and is built before the coroutine starts.
        val dateItem = paginator.createDateHeader(talkData.timestamp)
        viewModelScope.launch {
            val updatedList: MutableList<TalkData> =
                state.talkData.toMutableList()
            val firstItem = updatedList.firstOrNull()
            // With an empty list, "-1" stands in as the first timestamp for the same-day check.
            val firstItemTimestamp = firstItem?.timestamp ?: "-1"
            if (!isSameDayString(firstItemTimestamp, talkData.timestamp)) {
                // If the day differs, a date header goes in at index 0. The message is then
                // inserted above it, giving [message, header, older items].
                updatedList.add(0, dateItem.copy(timestampFormatted = dateItem.createDateHeader(dateItem.timestamp)))
            }
            updatedList.add(0, talkData.copy(timestampFormatted = talkData.createDateTalkData(talkData.timestamp)))
            // Gives a short preview of the message: the text for type "1", fixed labels for types
            // "2" and "3", and an empty string for anything else.
            val newMessRecv = when(talkData.type) {
                "1" -> talkData.message
                "2" -> "Image"
                "3" -> "Audio"
                else -> ""
            }
            // Receiving any message also clears the sending flag and restores the send button
            // text.
            state = state.copy(
                talkData = updatedList,
                isSendingMessage = false,
                buttonSendText = R.string.L_SEND,
                newMessageReceived = newMessRecv,
                newMessageReceivedType = talkData.type,
                newMessageUserName = talkData.userName
            )

        }
    }

    fun setFromMe(isFromMe: Boolean) {
        state = state.copy(isMessageFromMe = isFromMe)
    }

    fun setConnected(isConnected: Boolean) {
        state = state.copy(isOwnerOnline = isConnected)
    }

    fun setFollow(isFollow: Boolean) {
        state = state.copy(isFollow = isFollow)
    }

    fun toggleLoading() {
        // Despite its name, this only flips isDetailVisible.
        state = this.state.copy(isDetailVisible = !this.state.isDetailVisible)
    }

    /**
     * Report a message in chat
     */
    fun reportMessage(talkId: Long) {
        viewModelScope.launch(exceptionHandler) {
            when (val response = dataSource.reportBadChat(_roomId, talkId)) {
                is ApiResult.Success -> {
                    _loading.postValue(true)
                    val updatedList = state.talkData.toMutableList()
                    for (item in updatedList) {
                        if (item.id == talkId) {
                            // toMutableList copies the list but not its items, so this mutates the
                            // same TalkData object the old list holds. The reassignment on the
                            // next statement is what signals the change.
                            item.repo = 1
                            break
                        }
                    }

                    state = state.copy(talkData = updatedList)
                    _loading.postValue(false)


                }

                is ApiResult.Error -> {
                    _apiError.postValue(response.toServerException())
                    _loading.postValue(false)

                }
            }
        }
    }

    fun sendNewMessage(message: String) {
        viewModelScope.launch(exceptionHandler) {
            // The send-in-progress state is set before the request. The outcome branches below
            // then reset it through setMessage.
            state = this@SeltaNixViewModel.state.copy(
                comment = message,
                isSendingMessage = true,
                buttonSendText = R.string.L_SENDING,
                isMessageFromMe = true
            )
            when (val response = dataSource.postTalk(_roomId, message)) {
                is ApiResult.Success -> {
                    // When the server reports an error, its msg is shown and the typed text is put
                    // back so it can be resent. A clean success clears the input.
                    if (response.data.hasError()) {
                        _errorMessage.postValue(response.data.msg)
                        setMessage(message)
                    } else {
                        setMessage("")
                    }
                }

                is ApiResult.Error -> {
                    _apiError.postValue(response.toServerException())
                    setMessage(message)
                }
            }
        }
    }

    fun setMessage(message: String) {
        state = state.copy(
            comment = message,
            isSendingMessage = false,
            buttonSendText = R.string.L_SEND
        )
    }


    /**
     * Takes a snapshot of the preferences and login helper at call time. Later changes show up
     * only if this is called again.
     */
    fun loadUserInfo() {
        state = state.copy(
            userName = userPref.SR_USER_NAME().get(),
            userAvatar = userPref.SR_AVATAR_URL().get(),
            userLvl = userPref.SR_LEVEL().get(),
            userSG = userHelper.getGold(),
            isUserLoggedIn = userHelper.hasLoginSession(),
            currentUserId = userHelper.getLoginUserIdAsInt()
        )
    }

    /**
     * Delete message in chat room
     * @param talkId message id
     */
    fun deleteMessage(talkId: Long) {
        viewModelScope.launch(exceptionHandler) {
            // Success leaves the list unchanged here. Items are dropped only through
            // removeMessageFromList, which talkType 202 socket messages reach.
            when (val response = dataSource.deleteSeltaNixMessage(roomId, talkId)) {
                is ApiResult.Success -> Unit

                is ApiResult.Error -> _apiError.postValue(response.toServerException())
            }
        }
    }

    /**
     * Fetch room data and update the room, owner online and follow state.
     */
    fun fetchRoomData() {
        viewModelScope.launch(exceptionHandler) {
            when (val response = dataSource.getRoomData(roomId)) {
                is ApiResult.Success -> {

                    // The same RoomData is published both to the roomData LiveData and into state.
                    // State also takes the online and fan flags from it.
                    _roomData.postValue(response.data)
                    state = this@SeltaNixViewModel.state.copy(
                        roomData = response.data,
                        isOwnerOnline = response.data.onlineStatus,
                        isFollow = response.data.isFan
                    )
                }

                is ApiResult.Error -> _apiError.postValue(response.toServerException())

            }
        }
    }


    fun toggleFollow(isFollowing: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            // Any exception from the use case goes to exceptionHandler and is not reported through
            // followErrorMessage.
            followUseCase.toggleFollow(_roomId, isFollowing)
        }
    }
}
