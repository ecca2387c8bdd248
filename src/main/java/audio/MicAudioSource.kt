/*
 * Records PCM from the device microphone through an Android AudioRecord that start() creates on
 * first use, sized to the minimum buffer for the configured rate, channels and encoding.
 * readAudioData copies recorded bytes into the caller's buffer and returns 0 while no recorder
 * exists. The mute flag zero-fills the buffer after each read. release() stops and frees the
 * recorder and clears the reference, so a later start() builds a new one.
 */
package audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log

/**
 * Audio source that captures from the device microphone.
 */
class MicAudioSource(
    private val sampleRate: Int = 48000,
    private val channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    private val audioSource: Int = MediaRecorder.AudioSource.MIC,
) : AudioSource {

    private var audioRecord: AudioRecord? = null
    private var muted: Boolean = false

    override suspend fun readAudioData(buffer: ByteArray, size: Int): Int {
        return audioRecord?.let { record ->
            val bytesRead = record.read(buffer, 0, size)
            // When muted, the whole buffer is zeroed, not only the bytes read, and a negative read
            // result is returned unchanged.
            if (muted && bytesRead > 0) {
                buffer.fill(0)
            }
            bytesRead
        } ?: 0
    }

    fun initRecorder() {
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        audioRecord = AudioRecord(
            audioSource,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize,
        )
        Log.d(TAG, "AudioRecord initialized: sampleRate=$sampleRate, bufferSize=$bufferSize")
    }

    fun setMute(mute: Boolean) {
        this.muted = mute
    }

    override fun release() {
        audioRecord?.apply {
            stop()
            release()
        }
        audioRecord = null
        Log.d(TAG, "AudioRecord released")
    }

    override fun start() {
        if (audioRecord == null) {
            initRecorder()
        }
        audioRecord?.startRecording()
        Log.d(TAG, "Audio recording started")
    }

    companion object {
        private const val TAG = "MicAudioSource"
    }
}
