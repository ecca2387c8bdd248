package audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.util.Log

import com.obtarel.showroom.trtcaudio.NativeAudioFunctions

import kotlinx.coroutines.delay

/**
 * Audio source backed by the native audio functions (recorder, voice player and BGM player).
 */
class NativeAudioSource(
    private val context: Context,
    private val sampleRate: Int = 48000,
    private val framesPerBuffer: Int = 960,
) : AudioSource {

    /**
     * initialized means the native engine exists; started means playback is running. release()
     * clears both.
     */
    private var initialized = false
    private var started = false
    private var bgmFilePath: String? = null
    private var bgmSeekTimeMs: Long = 0
    /**
     * These defaults apply when no setter runs before start().
     */
    private var bgmVolume: Int = 50
    private var micVolume: Int = 100
    private var loopBack: Boolean = false
    private var reverbLevel: Int = 0

    override suspend fun readAudioData(buffer: ByteArray, size: Int): Int {
        if (!initialized) {
            Log.w(TAG, "Not initialized")
            return 0
        }

        // Wait for buffer to have enough data
        var retryCount = 0
        val maxRetries = 50 // 500ms max wait (50 * 10ms)

        // Polls every 10 ms until the native buffer holds size bytes. If BGM is not playing,
        // including when none was loaded, a short buffer returns 0 at once.
        while (!NativeAudioFunctions.ensureEnoughAudioBuffer(size) && retryCount < maxRetries) {
            // Check if BGM playback has finished
            if (!NativeAudioFunctions.isBGMPlaying()) {
                Log.d(TAG, "BGM playback finished, returning 0")
                return 0
            }
            delay(10)
            retryCount++
        }

        // After a timeout it still reads whatever is available.
        if (retryCount >= maxRetries) {
            Log.w(TAG, "Buffer wait timeout")
        }

        val sampleBuffers = NativeAudioFunctions.getAudioBuffer(size)
        if (sampleBuffers != null && sampleBuffers.isNotEmpty()) {
            // Copies at most size bytes, and never more than the native side returned.
            val bytesToCopy = minOf(sampleBuffers.size, size)
            sampleBuffers.copyInto(buffer, 0, 0, bytesToCopy)
            return bytesToCopy
        }
        return 0
    }

    /**
     * Returns 0 before start() or after release().
     */
    fun getBgmCurrentTime(): Long {
        return if (initialized) {
            NativeAudioFunctions.getBGMCurrentTime()
        } else {
            0
        }
    }

    /**
     * Finds the preferred microphone device ID.
     * If a wired or USB headset is connected, returns null so the system default mic is used;
     * otherwise returns the built-in mic's ID, if any.
     */
    fun findPreferredMicDeviceId(): Int? {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return null

        val inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)

        // A headset wins over the built-in mic even when both are listed.
        val wiredDevice = inputDevices.firstOrNull {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
        if (wiredDevice != null) {
            Log.d(TAG, "Wired headset detected, using system default mic")
            return null
        }

        val builtInMic = inputDevices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC }
        if (builtInMic != null) {
            return builtInMic.id
        }

        return null
    }

    /**
     * Check if BGM is currently playing.
     *
     * @return true if BGM is playing, false otherwise
     */
    fun isBgmPlaying(): Boolean {
        return if (initialized) {
            NativeAudioFunctions.isBGMPlaying()
        } else {
            false
        }
    }

    /**
     * Load BGM file for playback.
     *
     * @param filePath Path to the BGM audio file
     * @param seekTimeMs Seek time in milliseconds
     * @param volume BGM volume
     */
    fun loadBgm(filePath: String, seekTimeMs: Long, volume: Int) {
        // The values are saved so that start() can create the player if the engine is not up yet.
        this.bgmFilePath = filePath
        this.bgmSeekTimeMs = seekTimeMs
        this.bgmVolume = volume
        // Only create BGM player if audio engine is already initialized
        if (initialized) {
            NativeAudioFunctions.createBGMAudioPlayer(filePath, seekTimeMs, volume)
        }
        Log.d(
            TAG,
            "loadBgm: filePath=$filePath, seekTimeMs=$seekTimeMs, volume=$volume",
        )
    }

    /**
     * Set BGM volume.
     *
     * @param volume BGM volume
     */
    fun setBgmVolume(volume: Int) {
        bgmVolume = volume
        if (initialized) {
            NativeAudioFunctions.setBGMVolume(volume)
        }
        Log.d(TAG, "setBgmVolume: $volume")
    }

    /**
     * Set loopback mode.
     *
     * @param enable Enable/disable loopback
     */
    fun setLoopBack(enable: Boolean) {
        this.loopBack = enable
        if (initialized) {
            NativeAudioFunctions.setLoopBack(enable)
        }
        Log.d(TAG, "setLoopBack: $enable")
    }

    /**
     * Set microphone volume.
     *
     * @param volume Microphone volume
     */
    fun setMicVolume(volume: Int) {
        // start() passes the saved value to the voice player when creating it.
        this.micVolume = volume
        if (initialized) {
            NativeAudioFunctions.setMicVolume(volume)
        }
        Log.d(TAG, "setMicVolume: $volume")
    }

    /**
     * Set reverb effect level.
     *
     * @param level Reverb level
     */
    fun setReverb(level: Int) {
        this.reverbLevel = level
        if (initialized) {
            NativeAudioFunctions.setReverb(level)
        }
        Log.d(TAG, "setReverb: $level")
    }

    fun stopPlayback() {
        // Locks the same monitor as release(). A call while not started only logs.
        synchronized(this) {
            if (!started) {
                Log.w(TAG, "Not started")
                return
            }

            NativeAudioFunctions.stopPlay()
            started = false
            Log.d(TAG, "Native audio stopped")
        }
    }

    override fun release() {
        synchronized(this) {
            // This is reentrant: stopPlayback() takes the monitor this thread already holds.
            if (started) {
                stopPlayback()
            }

            deleteNativeObjects()
            // A later start() plays no BGM until loadBgm() is called again.
            bgmFilePath = null
            Log.d(TAG, "Native audio released")
        }
    }

    /** Objects are deleted in reverse order of creation in start(), with the engine last. */
    private fun deleteNativeObjects() {
        if (initialized) {
            NativeAudioFunctions.deleteBGMAudioPlayer()
            NativeAudioFunctions.deleteVoiceAudioPlayer()
            NativeAudioFunctions.deleteAudioRecorder()
            NativeAudioFunctions.deleteSLEngine()
            initialized = false
        }
    }

    override fun start() {
        if (started) {
            Log.w(TAG, "Already started")
            return
        }

        // Objects left from before stopPlayback() are deleted before new ones are created.
        deleteNativeObjects()

        // Create audio engine
        NativeAudioFunctions.createSLEngine(sampleRate, framesPerBuffer)
        // Engine buffers default to 960 frames at 48000 Hz, which is 20 ms. The flag is set here
        // so the setters below reach the native side.
        initialized = true

        // Set preferred microphone device ID (none while a headset is connected)
        val deviceId = findPreferredMicDeviceId()
        // Null leaves the native default device in place.
        if (deviceId != null) {
            NativeAudioFunctions.setRecordingDeviceId(deviceId)
            Log.d(TAG, "Preferred mic device ID set: $deviceId")
        }

        // Create voice player
        NativeAudioFunctions.createVoiceAudioPlayer(micVolume, false)

        // Create recorder
        NativeAudioFunctions.createAudioRecorder()

        // Create BGM player if filePath is set (before startPlay)
        bgmFilePath?.let {
            // Uses the path, seek time and volume saved by an earlier loadBgm().
            NativeAudioFunctions.createBGMAudioPlayer(it, bgmSeekTimeMs, bgmVolume)
        }

        // Start playback
        NativeAudioFunctions.startPlay()

        // Set only after startPlay(). Until then, stopPlayback() only logs and returns.
        started = true

        // Apply loopback and reverb settings
        setLoopBack(loopBack)
        setReverb(reverbLevel)

        Log.d(
            TAG,
            "Native audio started: sampleRate=$sampleRate, framesPerBuffer=$framesPerBuffer",
        )
    }

    companion object {
        private const val TAG = "NativeAudioSource"
    }
}
