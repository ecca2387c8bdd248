/*
 * Backs a media board screen that records, replays and plays audio clips and uploads images or
 * voice recordings to a chat room. Screen state lives in a single Compose mutable state holding a
 * MediaBoardUiModel; every change replaces it with a copy, and the recorder and player report back
 * through callbacks that only flip flags in it. Sending builds a multipart body on the IO
 * dispatcher, posts it through RoomTalkApi and reports the result through one-shot event LiveData.
 * The room id must be present in the SavedStateHandle, or construction throws.
 */
package app.seltanix.viewmodel

import analytics.AppLogger
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import camera.media.ImageDecoder2
import app.api.RoomTalkApi
import app.audio.AudioPlayer
import app.audio.VoiceRecorder
import app.livedata.EventLiveData
import app.ui.MediaBoardUiModel
import app.util3.UiText
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The context is used only to build the voice recorder. Image sending takes its own context per
 * call.
 */
class MediaBoardViewModel(
    context: Context,
    savedStateHandle: SavedStateHandle,
    private val dataSource: RoomTalkApi,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    // == LiveData
    // sendErrorLiveData and view
    private val sendErrorLiveData = EventLiveData<ApiError>() // also for voice
    /**
     * Besides send errors, this also receives any exception that escapes a send coroutine, through
     * exceptionHandler.
     */
    val sendErrorLiveDataView: LiveData<ApiError> = sendErrorLiveData

    // imageErrorLiveData and view
    private val imageErrorLiveData = EventLiveData<ApiError>()
    val imageErrorLiveDataView: LiveData<ApiError> = imageErrorLiveData

    // voiceErrorLiveData and view
    private val voiceErrorLiveData = EventLiveData<ApiError>()
    val voiceErrorLiveDataView: LiveData<ApiError> = voiceErrorLiveData

    // unexpectedErrorLiveData and view
    private val unexpectedErrorLiveData = EventLiveData<UiText>()
    val unexpectedErrorLiveDataView: LiveData<UiText> = unexpectedErrorLiveData

    /**
     * Attached to both send coroutines. Any throwable that escapes them is logged, converted to an
     * ApiError and posted here. Because postValue is used, it can be reported from whatever thread
     * fails.
     */
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            sendErrorLiveData.postValue(exception.toApiError())
        }
    }

    // imageSendingLiveData and view
    private val imageSendingLiveData = EventLiveData<Boolean>() // true / false
    val imageSendingLiveDataView: LiveData<Boolean> = imageSendingLiveData

    // voiceSendingLiveData and view
    private val voiceSendingLiveData = EventLiveData<Boolean>() // true / false
    val voiceSendingLiveDataView: LiveData<Boolean> = voiceSendingLiveData


    // == Data

    // member variables
    val roomId = savedStateHandle.get<Int>("roomId")
        ?: throw IllegalStateException("RoomId should be set in arguments")

    // state of the media board for UI
    private val uiStateFlow = mutableStateOf(MediaBoardUiModel())
    /**
     * The getter reads the backing state on every access, so code that runs right after setUiState
     * sees the new model.
     */
    val uiState: MediaBoardUiModel get() = uiStateFlow.value


    // == Audio

    // SeltaNix voice recording and playback
    val voiceRecorder = VoiceRecorder(
        context,
        { setUiState(uiState.copy(isReplayingAudio = true)) },
        { setUiState(uiState.copy(isReplayingAudio = false)) },
        { setUiState(uiState.copy(isRecording = true)) },
        { setUiState(uiState.copy(isVoiceRecordVisible = false, isRecording = false, openVoiceUploader = true)) },
        { unexpectedErrorLiveData.postValue(it) }
    )
    /**
     * Each callback only changes isAudioPlaying: the first, third and fourth set it to false, and
     * the second and fifth set it to true.
     */
    internal val mediaActions = AudioPlayer(
        { setUiState(uiState.copy(isAudioPlaying = false)) },
        { setUiState(uiState.copy(isAudioPlaying = true)) },
        { setUiState(uiState.copy(isAudioPlaying = false)) },
        { setUiState(uiState.copy(isAudioPlaying = false)) },
        { setUiState(uiState.copy(isAudioPlaying = true)) }
    )


    // == Public functions

    // General media actions
    fun clearMessageInput() {
        // After this, audioIdPlaying is 0. A later selectMedia with any other id is treated as new
        // media and reloads its url.
        mediaActions.stop()
        setUiState(uiState.copy(audioIdPlaying = 0L))
    }

    /**
     * Toggling the menu either way also hides the recorder and closes the uploader.
     */
    fun toggleMenu() {
        setUiState(
            uiState.copy(
                isMediaBoardMenuVisible = !uiState.isMediaBoardMenuVisible,
                isVoiceRecordVisible = false,
                openVoiceUploader = false
            )
        )
    }

    fun toggleVoicePlayback() {
        setUiState(uiState.copy(isVoiceRecordVisible = !uiState.isVoiceRecordVisible))
        // Reads the value just written. A toggle that shows the recorder prepares it, and one that
        // hides it stops all recording and replay.
        if (uiState.isVoiceRecordVisible) voiceRecorder.prepareRecorder()
        else voiceRecorder.stopAll()
    }

    fun selectMedia(url: String, id: Long) {
        // Example: with id 5 loaded and playing, selectMedia(url, 5) pauses it, and calling it
        // again resumes it. selectMedia(url, 7) stops 5, loads the new url and stores 7 as the
        // current id.
        if (uiState.audioIdPlaying == id) { // selected media
            if (uiState.isAudioPlaying) mediaActions.pause()
            else mediaActions.play()
        } else { // new media
            mediaActions.stop()
            mediaActions.load(url)
            setUiState(uiState.copy(audioIdPlaying = id))
        }
    }

    // Recording and Voice Saving
    fun showVoiceRecord() {
        // The recorder's finish callback reverses this: it hides the recorder and opens the
        // uploader.
        setUiState(uiState.copy(isVoiceRecordVisible = true, openVoiceUploader = false))
        voiceRecorder.prepareRecorder()
    }

    fun recVoiceMessageStart() {
        // Starting and finishing run on ioDispatcher, so recorder work does not block the caller's
        // thread.
        viewModelScope.launch(ioDispatcher) { voiceRecorder.startRecording() }
    }

    fun recVoiceMessageStop() {
        viewModelScope.launch(ioDispatcher) { voiceRecorder.finishRecording() }
    }

    fun toggleRecordingPlayback() {
        // Chooses the action from the flag that the recorder's replay callbacks maintain.
        if (uiState.isReplayingAudio) voiceRecorder.stopReplay()
        else voiceRecorder.startReplay()
    }

    // Sending
    fun sendImageMessage(context: Context, imageUri: Uri) {
        viewModelScope.launch(exceptionHandler) {
            // Decoding, compression and body building run on ioDispatcher. The API call afterwards
            // runs in viewModelScope's default context.
            val multiPart = withContext(ioDispatcher) {
                val imageFile = compressToCacheFile(context, imageUri)
                val requestFile = imageFile?.asRequestBody("image/jpeg".toMediaType())
                // If compression returned null, requestFile is null and this throws, and the
                // throwable is reported by exceptionHandler through sendErrorLiveData.
                MultipartBody.Part.createFormData("image", imageFile?.name, requestFile!!)
            }
            // post image
            when (val result = dataSource.postImage(roomId, multiPart)) {
                is ApiResult.Success -> {
                    voiceSendingLiveData.postValue(true)
                }
                is ApiResult.Error -> {
                    voiceSendingLiveData.postValue(false)
                    voiceErrorLiveData.postValue(result.toServerException())
                }
            }
        }
    }

    fun sendVoiceMessage() {
        viewModelScope.launch(exceptionHandler) {
            val multiPart = withContext(ioDispatcher) {
                // Uploads whatever file is currently at the recorder's output path, as audio/aac
                // under the form field "voice".
                val voiceFile = File(voiceRecorder.outputPath)
                val requestFile = voiceFile.asRequestBody("audio/aac".toMediaType())
                MultipartBody.Part.createFormData("voice", voiceFile.name, requestFile)
            }
            // post voice
            when (val result = dataSource.postVoice(roomId, multiPart)) {
                is ApiResult.Success -> {
                    imageSendingLiveData.postValue(true)
                }
                is ApiResult.Error -> {
                    imageSendingLiveData.postValue(false)
                    imageErrorLiveData.postValue(result.toServerException())
                }
            }
        }
    }


    // == Others

    // replaces the UI state
    fun setUiState(value: MediaBoardUiModel) {
        // Callers build the value from uiState.copy, so any fields they do not name keep their
        // current values.
        uiStateFlow.value = value
    }

    /**
     * Decodes the image, writes it as JPEG at quality 70 to one fixed cache file and returns that
     * file, or returns null if opening or writing throws an IOException. Each call overwrites the
     * previous cache file.
     */
    private fun compressToCacheFile(context: Context, uri: Uri): File? {
        // decode bitmap from URI
        val bitmap = ImageDecoder2.decode(context, uri)
        val cacheFileName = "upload_image_cache"

        // try creating file with bitmap and write to it
        val compressFile = File(context.cacheDir, cacheFileName)
        // Nullable so the finally block closes the stream only if it was opened.
        var outputStream: FileOutputStream? = null
        try {
            outputStream = compressFile.outputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
        } catch (e: IOException) {
            AppLogger.logError(e)
            return null
        } finally {
            // close the stream
            try {
                // A failure to close is only logged, and the file is still returned.
                outputStream?.close()
            } catch (e: IOException) {
                AppLogger.logError(e)
            }
        }

        return compressFile
    }

}
