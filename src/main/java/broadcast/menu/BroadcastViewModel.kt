/*
 * Drives the broadcast menu screen: it reads the room id and optional configs from saved state,
 * calls the broadcast, room and ranking APIs in viewModelScope, and publishes results as LiveData
 * for lasting state and EventLiveData for one-shot events. Most actions run through
 * launchWithLoading with _isLoading and one of three CoroutineExceptionHandlers. Every live start
 * or resume first fetches the origin endpoint and stops there if that fails. Only then does it
 * send the selected live tags and a radio flag. ApiResult.Error messages go to errorMessage, while
 * thrown exceptions reach the handlers. Writes of the broadcast mode pass through a single Mutex.
 */
package broadcast.menu

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BroadcastApi
import app.api.LiveRoomApi
import app.api.RankingApi
import app.di2.AppHolder
import camera.media.ImageDecoder2
import app.config.ErrorType
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.livedata.EventLiveData
import app.livetag.LiveTagBadge
import app.livetag.GetLiveTagBadgeUseCase
import analytics.AppLogger
import app.room.menu.ToggleStateStore
import app.repository.EventParticipationRepository
import app.repository.LiveTagRepository
import app.repository.RadioImageRepository
import app.util3.UserHelper
import app.ui.ext.launchWithLoading
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Holds no state beyond its LiveData fields and liveId/paidLive, so what the screen sees depends
 * on which of these methods the UI calls and in what order.
 */
class BroadcastViewModel(
    savedStateHandle: SavedStateHandle,
    private val broadcastDataSource: BroadcastApi,
    private val roomDataSource: LiveRoomApi,
    private val showRankDataSource: RankingApi,
    private val liveStartUseCase: RoomStartStateResolver,
    private val liveTagRepository: LiveTagRepository,
    private val getLiveTagBadgeUseCase: GetLiveTagBadgeUseCase,
    private val roomOwnerMenuRepository: EventParticipationRepository,
    private val radioRepository: RadioImageRepository,
    private val userHelper: UserHelper,
    private val floatingButtonsController: ToggleStateStore,
    private val liveRoomPref: LiveRoomPref,
    val liveDataStore: LiveDataStore
) : ViewModel() {

    /**
     * Falls back to -1 when "room_id" is missing from saved state; fetchRoomProfile passes this
     * value to the API without checking it.
     */
    val roomId: Int = savedStateHandle["room_id"] ?: -1
    /**
     * Both configs are null unless the caller put them into the saved state under these exact
     * keys.
     */
    val ecRoomConfig: EcRoomConfig? = savedStateHandle["ecRoomConfig"]
    val karaokeConfig: KaraokeConfig? = savedStateHandle["karaokeConfig"]
    /**
     * Computed once at construction; when getProfile() or room_id is null, Kotlin's nullable
     * toString() yields the text "null" instead of throwing.
     */
    private val roomIdText: String = liveDataStore.getProfile()?.room_id.toString()

    private val _roomProfile = MutableLiveData<RoomProfile>()
    val roomProfile: LiveData<RoomProfile> = _roomProfile

    /**
     * Changed only by updateLiveStartOptions, which needs a cached profile with
     * startable_live_types.
     */
    private val _liveStartOptions = MutableLiveData<LiveStartRequest>()
    val liveStartOptions: LiveData<LiveStartRequest> = _liveStartOptions

    /**
     * Set by both startLive overloads and by startPaidLive; a restart publishes to restartResponse
     * instead, so observers can tell the two apart.
     */
    private val _liveStartResponse = MutableLiveData<LiveStartResponse>()

    val liveStartResponse: LiveData<LiveStartResponse> = _liveStartResponse

    /**
     * Set after every pause attempt, whether the pause succeeded or not.
     */
    private val _showFinishMessage = MutableLiveData<Boolean>()

    val showFinishMessage: LiveData<Boolean> = _showFinishMessage

    private val _originEndpoint = MutableLiveData<OriginEndpoint>()

    val originEndpoint: LiveData<OriginEndpoint> = _originEndpoint

    /**
     * Posted only by resumeStreaming, and only after the origin endpoint was fetched.
     */
    private val _roomStartState = MutableLiveData<RoomStartState>()
    val roomStartState: LiveData<RoomStartState> = _roomStartState

    private val _permissionDenied = EventLiveData<Unit>()
    val permissionDenied: LiveData<Unit> = _permissionDenied

    private val _defaultRadioImageUri = MutableLiveData<Uri>()
    val defaultRadioImageUri: LiveData<Uri> = _defaultRadioImageUri

    private val _uploadedRadioImage = EventLiveData<UploadedRadioImage>()
    val uploadedRadioImage: LiveData<UploadedRadioImage> = _uploadedRadioImage

    private val _legacyRadioImageSaved = EventLiveData<Unit>()
    val legacyRadioImageSaved: LiveData<Unit> = _legacyRadioImageSaved

    private val _legacyRadioImageSaveFailed = EventLiveData<Unit>()
    val legacyRadioImageSaveFailed: LiveData<Unit> = _legacyRadioImageSaveFailed

    private val _votingStarted = EventLiveData<Unit>()
    val votingStarted: LiveData<Unit> = _votingStarted

    private val _votingStopped = EventLiveData<Unit>()
    val votingStopped: LiveData<Unit> = _votingStopped

    private val _overlayVisible = MutableLiveData<Boolean>()

    val overlayVisible: LiveData<Boolean> = _overlayVisible

    private val _liveResult = MutableLiveData<LiveResult>()
    val liveResult: LiveData<LiveResult> = _liveResult
    /**
     * Exposed as the mutable EventLiveData type, so code outside can also post messages into it.
     */
    private val _errorMessage = EventLiveData<String>()

    val errorMessage: EventLiveData<String> = _errorMessage

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Starts at NONE so observers get a value before getLiveTagBadge resolves one.
     */
    private val _liveTagBadge = MutableLiveData(LiveTagBadge.NONE)

    val liveTagBadge: LiveData<LiveTagBadge> = _liveTagBadge

    private val _menuInformState = EventLiveData<MenuInformState>()
    val menuInformState: LiveData<MenuInformState> = _menuInformState

    private val _restartResponse = EventLiveData<LiveStartResponse>()
    val restartResponse: LiveData<LiveStartResponse> = _restartResponse

    private val _isStarting = MutableLiveData(false)
    val isStarting: LiveData<Boolean> = _isStarting

    val liveStartCallback = LiveStartCallback(this)

    /**
     * -1 means no live is known; fetchLiveResult skips the ranking call for any negative id. It is
     * set from outside, since no method here assigns it.
     */
    var liveId = -1

    /**
     * True only after startPaidLive succeeds; the paid-live startLive overload copies its
     * isPaidLive flag, and the category overload resets it to false.
     */
    var paidLive = false
        private set

    /**
     * Uses postValue because the handler may run off the main thread. Observers get an empty
     * message rather than a server one, and loading is cleared because the failed block never
     * reached its normal end.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        _errorMessage.postValue("")
        _isLoading.postValue(false)
    }

    /**
     * Only logs, so failures in background work such as badge or preset fetches leave the UI
     * untouched.
     */
    private val logErrorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
    }

    /**
     * A failed image save emits legacyRadioImageSaveFailed rather than a generic error message.
     */
    private val saveImageErrorHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        _legacyRadioImageSaveFailed.postValue(Unit)
        _isLoading.postValue(false)
    }

    // Serializes broadcast mode updates
    private val broadcastModeMutex = Mutex()

        /**
         * A paid live is never radio: with isPaidLive true this returns false whatever the
         * preference says. With false, it returns the preference.
         */
        private fun isRadioMode(isPaidLive: Boolean): Boolean {
            return !isPaidLive && liveRoomPref.isRadioModeEnabled().get()
        }

        /**
         * Fire-and-forget: the caller gets no signal on success, and failures are only logged.
         */
        fun notifyBroadcastMode(isRadio: Boolean) {
            viewModelScope.launch(logErrorHandler) {
                postBroadcastMode(isRadio)
            }
        }

        /**
         * The lock makes calls from notifyBroadcastMode and switchBroadcastMode reach the
         * repository one at a time, so two quick toggles cannot overlap.
         */
        private suspend fun postBroadcastMode(isRadio: Boolean) {
            broadcastModeMutex.withLock {
                radioRepository.setBroadcastMode(isRadio)
            }
        }

        /**
         * Restarts with isLimited false and reads the radio preference directly, without the
         * paid-live override in isRadioMode. It skips the permission check and leaves paidLive
         * unchanged.
         */
        fun restartOwnerBcsvr(liveTypeId: Int?) {
            launchWithLoading(_isLoading, errorHandler) {
                if (!fetchOriginEndPointInternal()) {
                    return@launchWithLoading
                }
                val list = liveTagRepository.selectedTags
                val isRadioMode = liveRoomPref.isRadioModeEnabled().get()

                val result = broadcastDataSource.startBroadcast(false, liveTypeId, list, isRadioMode)
                if (result is ApiResult.Success) {
                    _restartResponse.value = result.data
                } else if (result is ApiResult.Error) {
                    handleStartLiveError(result)
                }
            }
        }

        /**
         * Needs only a successful endpoint fetch; then it posts DefaultRoomStartState without
         * calling any start API.
         */
        fun resumeStreaming(roomProfile: RoomProfile) {
            launchWithLoading(_isLoading, errorHandler) {
                if (!fetchOriginEndPointInternal()) {
                    return@launchWithLoading
                }
                _roomStartState.postValue(RoomStartState.DefaultRoomStartState)
            }
        }

        /**
         * The repository is given the file to prepare a URI; any exception goes to
         * saveImageErrorHandler, which emits the failure event and clears loading.
         */
        fun saveLegacyRadioImageToPictures(imageFile: File) {
            launchWithLoading(_isLoading, saveImageErrorHandler) {
                radioRepository.prepareImageUri(imageFile)
                _legacyRadioImageSaved.value = Unit
            }
        }

        fun showOverlay() {
            _overlayVisible.value = true
        }

        /**
         * Starts through the paid endpoint with paidLiveId 0, and radio follows the preference as
         * for a free live. Unlike the other overload, this one does not check recording
         * permissions.
         */
        fun startLive(isLimited: Boolean, categoryId: Int, liveTypeId: Int?) {
            launchWithLoading(_isLoading, errorHandler) {
                if (!fetchOriginEndPointInternal()) {
                    return@launchWithLoading
                }
                val list = liveTagRepository.selectedTags
                val isRadio = isRadioMode(false)
                val result = broadcastDataSource.startPaidBroadcast(categoryId, 0, isLimited, liveTypeId, list, isRadio)
                if (result is ApiResult.Success) {
                    paidLive = false
                    _liveStartResponse.value = result.data
                } else if (result is ApiResult.Error) {
                    handleStartLiveError(result)
                }
            }
        }

        /**
         * The permission check runs synchronously before any coroutine, so a denied permission
         * emits permissionDenied and no network call is made.
         */
        fun startLive(isLimited: Boolean, liveTypeId: Int? = null, isPaidLive: Boolean = false) {
            if (!hasRecordingPermissions()) {
                return
            }
            launchWithLoading(_isLoading, errorHandler) {
                if (!fetchOriginEndPointInternal()) {
                    return@launchWithLoading
                }

                val list = liveTagRepository.selectedTags
                val isRadio = isRadioMode(isPaidLive)
                val result = broadcastDataSource.startBroadcast(isLimited, liveTypeId, list, isRadio)
                if (result is ApiResult.Success) {
                    paidLive = isPaidLive
                    _liveStartResponse.value = result.data
                } else if (result is ApiResult.Error) {
                    handleStartLiveError(result)
                }
            }
        }

        /**
         * All three checks must pass: camera and microphone permissions granted and
         * ImageDecoder2.hasCamera() true. Any miss emits permissionDenied as a side effect of this
         * query.
         */
        fun hasRecordingPermissions(): Boolean {
            val context = AppHolder.app
            val hasCamera =
                context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            val hasRecord =
                context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            if (hasCamera && hasRecord && ImageDecoder2.hasCamera()) {
                return true
            } else {
                _permissionDenied.value = Unit
            }
            return false
        }

        /**
         * Acts only when the profile has an event and the login id is positive. TelmeRex is
         * emitted before joinEvent is called, so the screen shows the state even if the join then
         * throws. A throw goes to errorHandler, which also clears loading although this launch
         * never set it.
         */
        fun checkMenuInform(roomProfile: RoomProfile) {
            val event = roomProfile.event
            if (event != null) {
                val eventId = event.event_id
                if (userHelper.getLoginUserIdAsInt() > 0) {
                    viewModelScope.launch(errorHandler) {
                        val hasUserJoinedEvent =
                            roomOwnerMenuRepository.hasUserJoinedEvent(userHelper.getLoginUserIdAsInt(), eventId)
                        if (!hasUserJoinedEvent) {
                            _menuInformState.value = MenuInformState.TelmeRex
                            roomOwnerMenuRepository.joinEvent(userHelper.getLoginUserIdAsInt(), eventId)
                        }
                    }
                }
            }
        }

        /**
         * Always sends isLimited false and radio false. An error goes straight to errorMessage, so
         * unlike handleStartLiveError it never refreshes the profile on TIME_TO_RESTART_EXCEEDED.
         */
        fun startPaidLive(categoryId: Int, paidLiveId: Int, liveTypeId: Int) {
            // 権限のチェック
            val hasRecordingPermissions = hasRecordingPermissions()
            if (!hasRecordingPermissions) {
                return
            }

            launchWithLoading(_isLoading, errorHandler) {
                if (!fetchOriginEndPointInternal()) {
                    return@launchWithLoading
                }
                val list = liveTagRepository.selectedTags
                val result = broadcastDataSource.startPaidBroadcast(categoryId, paidLiveId, false, liveTypeId, list, false)
                if (result is ApiResult.Success) {
                    paidLive = true
                    _liveStartResponse.value = result.data
                } else if (result is ApiResult.Error) {
                    _errorMessage.value = result.message
                }
            }
        }

        /**
         * Calls endBroadcast; on success nothing is emitted, and only an error is shown.
         */
        fun deleteTelop() {
            launchWithLoading(_isLoading, errorHandler) {
                val result = broadcastDataSource.endBroadcast()
                if (result is ApiResult.Error) {
                    _errorMessage.value = result.message
                }
            }
        }

        /**
         * votingId is passed to updateBroadcastNum, and votingStarted fires only on Success.
         */
        fun startVoting(votingId: Int) {
            launchWithLoading(_isLoading, errorHandler) {
                val result = broadcastDataSource.updateBroadcastNum(votingId)

                if (result is ApiResult.Success) {
                    _votingStarted.value = Unit
                } else if (result is ApiResult.Error) {
                    _errorMessage.value = result.message
                }
            }
        }

        /**
         * Takes the first preset; with an empty list the current URI is left as it was.
         */
        fun fetchDefaultRadioImage() {
            viewModelScope.launch(logErrorHandler) {
                val presets = radioRepository.fetchRadioImagePresets()
                val first = presets.firstOrNull() ?: return@launch
                _defaultRadioImageUri.value = Uri.parse(first.imageUrl)
            }
        }

        /**
         * votingStopped fires only on Success, and an ApiResult.Error shows its message.
         */
        fun stopVoting() {
            launchWithLoading(_isLoading, errorHandler) {
                val result = broadcastDataSource.stopBroadcast()
                if (result is ApiResult.Success) {
                    _votingStopped.value = Unit
                } else if (result is ApiResult.Error) {
                    _errorMessage.value = result.message
                }
            }
        }

        /**
         * Copies liveId into a local so the check and the call see the same value. For example,
         * isAgeRegulation true sends 1, false sends 0. requireNotNull throws if a Success carries
         * null data, and that exception then reaches the caller's handler.
         */
        private suspend fun fetchLiveResult(isAgeRegulation: Boolean) {
            val liveId = liveId
            if (liveId < 0) {
                return
            }
            val result = showRankDataSource.fetchLiveResult(liveId, if (isAgeRegulation) 1 else 0)

            if (result is ApiResult.Success) {
                _liveResult.value = requireNotNull(result.data)
            }
        }

        /**
         * onSuccess runs only if the mode write returns normally; a throw skips it and goes to
         * errorHandler.
         */
        fun switchBroadcastMode(isRadio: Boolean, onSuccess: () -> Unit) {
            launchWithLoading(_isLoading, errorHandler) {
                postBroadcastMode(isRadio)
                onSuccess()
            }
        }

        fun fetchOriginEndPoint() {
            launchWithLoading(_isLoading, errorHandler) {
                fetchOriginEndPointInternal()
            }
        }

        fun setFloatingButtonsEnabled(isEnabled: Boolean) {
            floatingButtonsController.setToggleEnabled(isEnabled)
        }

        // Returns true when the origin endpoint was fetched
        private suspend fun fetchOriginEndPointInternal(): Boolean {
            // Stays false for an Error, which also shows its message, and for any other ApiResult
            // subtype, which is silent.
            var result = false
            val apiResult = broadcastDataSource.fetchOriginEndpoint(false)
            if (apiResult is ApiResult.Success) {
                Log.d("TAG", "fetchOriginEndpoint")
                _originEndpoint.value = apiResult.data
                result = true
            } else if (apiResult is ApiResult.Error) {
                _errorMessage.value = apiResult.message
            }
            return result
        }

        /**
         * JPEG compression at quality 90 runs on Dispatchers.Default to keep the bitmap encoding
         * off the main thread. The event then pairs the original bitmap with the URL returned by
         * the upload.
         */
        fun uploadRadioImage(bitmap: Bitmap) {
            launchWithLoading(_isLoading, errorHandler) {
                val imageBytes = withContext(Dispatchers.Default) {
                    ByteArrayOutputStream().use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                        outputStream.toByteArray()
                    }
                }
                val uploadRadioImageResponse = radioRepository.uploadRadioImage(imageBytes)

                _uploadedRadioImage.value = UploadedRadioImage(bitmap, uploadRadioImageResponse.radioImageUrl)
            }
        }

        /**
         * Starts as true, so only an explicit ApiResult.Error reports failure; another result type
         * counts as success without updating the profile.
         */
        internal suspend fun fetchRoomProfile(): Boolean {
            var result = true
            val apiResult = roomDataSource.fetchRoomProfile(roomId)
            if (apiResult is ApiResult.Success) {
                _roomProfile.value = apiResult.data
            } else if (apiResult is ApiResult.Error) {
                _errorMessage.value = apiResult.message
                result = false
            }
            return result
        }

        /**
         * The breadcrumb is logged before the coroutine starts, so it is recorded even if the
         * launch fails at once.
         */
        fun finishLive(needsShowMessage: Boolean = true, isAgeRegulation: Boolean = false) {
            AppLogger.logBreadcrumb("finish live begin")
            launchWithLoading(_isLoading, errorHandler) {
                finishLiveAndUpdateProfile(needsShowMessage, isAgeRegulation)
            }
        }

        /**
         * Order matters: pause first, then refresh the profile only if the pause succeeded.
         * showFinishMessage is set in either case. For example, needsShowMessage false posts false
         * and returns before the live result is fetched, while true also loads the result for
         * liveId.
         */
        private suspend fun finishLiveAndUpdateProfile(needsShowMessage: Boolean, isAgeRegulation: Boolean) {
            val result = broadcastDataSource.pauseBroadcast()
            if (result is ApiResult.Success) {
                fetchRoomProfile()
            } else if (result is ApiResult.Error) {
                _errorMessage.value = result.message
            }
            _showFinishMessage.value = needsShowMessage
            if (!needsShowMessage) {
                return
            }
            fetchLiveResult(isAgeRegulation)
        }

        /**
         * The resolved badge replaces the NONE default; failures are only logged, so the old badge
         * stays.
         */
        fun getLiveTagBadge(isLive: Boolean) {
            viewModelScope.launch(logErrorHandler) {
                val resolve = getLiveTagBadgeUseCase.resolveBadge(isLive)
                _liveTagBadge.value = resolve
            }
        }

        /**
         * Runs synchronously on the cached profile and does nothing when there is no profile or no
         * startable_live_types, so the previous options stay published.
         */
        fun updateLiveStartOptions() {
            liveDataStore.getProfile()?.run {
                if (startable_live_types != null) {
                    _liveStartOptions.value = liveStartUseCase.resolve(this)
                }
            }
        }

        /**
         * On TIME_TO_RESTART_EXCEEDED the profile is refetched before the message. The message
         * uses postValue, so it is delivered later on the main thread, unlike the direct value
         * writes elsewhere.
         */
        private suspend fun handleStartLiveError(result: ApiResult.Error) {
            if (result.errorType == ErrorType.TIME_TO_RESTART_EXCEEDED) {
                fetchRoomProfile()
            }
            _errorMessage.postValue(result.message)
        }

        /**
         * isStarting is set here and cleared by clearStarting; no start method here changes it, so
         * the caller must pair these two calls.
         */
        fun setStarting() {
            _isStarting.value = true
        }

        fun clearStarting() {
            _isStarting.value = false
        }

        fun hideOverlay() {
            _overlayVisible.value = false
        }

        companion object

    }
