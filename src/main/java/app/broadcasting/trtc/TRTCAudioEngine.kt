package app.broadcasting.trtc

import android.content.Context
import android.util.Log
import app.util3.ToastHelper
import audio.AudioSource
import audio.MicAudioSource
import audio.NativeAudioSource
import com.tencent.trtc.TRTCCloudDef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Captures microphone (or karaoke NativeAudioSource) PCM at 48kHz mono,
 * loops with a reused ByteArray (avoids per-frame allocation),
 * and forwards each frame via a callback.
 *
 * @param coroutineScope The parent coroutine scope for this engine's lifecycle.
 * @param generateTimestamp Provides the timestamp for each audio frame.
 * @param onAudioFrame Callback invoked with each captured audio frame
 *   (unless muted).
 */
class TRTCAudioEngine(
  private val context: Context,
  private val coroutineScope: CoroutineScope,
  private val generateTimestamp: () -> Long,
  private val onAudioFrame: (TRTCCloudDef.TRTCAudioFrame) -> Unit
) {

  companion object {
    /**
     * Read size in bytes: 2048. It is allocated once per capture loop.
     */
    private const val buffer = 1024 * 2
  }

  private var source: AudioSource? = null
  private var captureJob: Job? = null
  private var muted: Boolean = false

  private var status: AudioStatus = AudioStatus.Normal

  val isMuted: Boolean
    get() = muted

  /**
   * Start the audio capture coroutine.
   * If no AudioSource has been set, creates a default MicAudioSource.
   * No-op if already active.
   */
  fun startCapture() {
    if (captureJob?.isActive == true) {
      Log.w("TRTCAudioEngine", "Audio capture already started")
      return
    }

    if (source == null) {
      // Carries over a mute set before any source existed.
      source = MicAudioSource().apply { setMute(muted) }
    }

    startCaptureWithCurrentSource()
    Log.d("TRTCAudioEngine", "Audio capture started with ${source?.javaClass?.simpleName}")
  }

  /**
   * Set a new audio source (e.g. MicAudioSource or NativeAudioSource).
   * Stops any running capture, replaces the source, then restarts
   * capture with the new source. If no previous capture was running,
   * just stores the reference for startCapture().
   */
  fun setAudioSource(newSource: AudioSource?) {
    // Read before stopCapture, which cancels the job and releases the old source.
    val wasRunning = captureJob?.isActive == true
    if (wasRunning) {
      stopCapture()
    } else if (source !== newSource) {
      source?.release()
    }
    source = newSource
    if (wasRunning && newSource != null) {
      startCaptureWithCurrentSource()
    }
    Log.d("TRTCAudioEngine", "AudioSource changed: ${newSource?.javaClass?.simpleName ?: "null"}")
  }

  /**
   * Set mute on the current MicAudioSource.
   * If the source is null or is a NativeAudioSource, just store mute state.
   */
  fun setMuted(mute: Boolean) {
    this.muted = mute
    if (source is MicAudioSource) {
      (source as MicAudioSource).setMute(mute)
    }
  }

  // ======================== Karaoke ========================

  fun playKaraokeAudio(
    audioFilePath: String,
    time: Int,
    bgmVol: Int,
    micVol: Int,
    isLoopBack: Boolean,
    reverbLevel: Int
  ) {
    Log.d("TRTCAudioEngine", "playKaraokeAudio: path=$audioFilePath, time=$time, bgmVol=$bgmVol, micVol=$micVol, loopBack=$isLoopBack, reverb=$reverbLevel")
    val karaokeSource = NativeAudioSource(context)
    karaokeSource.loadBgm(audioFilePath, time.toLong(), bgmVol)
    karaokeSource.setMicVolume(micVol)
    karaokeSource.setLoopBack(isLoopBack)
    karaokeSource.setReverb(reverbLevel)

    setAudioSource(karaokeSource)
    // Starts capture if it was not already running. If setAudioSource restarted it, the active-job
    // guard makes this a no-op.
    startCaptureWithCurrentSource()
    Log.d("TRTCAudioEngine", "Karaoke mode started")
  }

  fun stopKaraokeAudio() {
    Log.d("TRTCAudioEngine", "stopKaraokeAudio")
    if (source is NativeAudioSource) {
      (source as NativeAudioSource).stopPlayback()
      val micSource = MicAudioSource().apply { setMute(muted) }
      setAudioSource(micSource)
      // This starts mic capture even if capture was stopped before.
      startCaptureWithCurrentSource()
      Log.d("TRTCAudioEngine", "Karaoke mode stopped, switched back to MicAudioSource")
    }
  }

  fun stopAudio() {
    // Karaoke playback is stopped first. The mic capture it switches to is then stopped and
    // released.
    stopKaraokeAudio()
    stopCapture()
  }

  fun changeKaraokeBgmVolume(volume: Int) {
    if (source is NativeAudioSource) {
      (source as NativeAudioSource).setBgmVolume(volume)
    }
    Log.d("TRTCAudioEngine", "changeKaraokeBgmVolume: $volume")
  }

  fun changeKaraokeMicVolume(volume: Int) {
    if (source is NativeAudioSource) {
      (source as NativeAudioSource).setMicVolume(volume)
    }
    Log.d("TRTCAudioEngine", "changeKaraokeMicVolume: $volume")
  }

  fun getKaraokeDuration(): Long {
    if (source is NativeAudioSource) {
      // Returns the BGM's current playback time, or 0 outside karaoke mode.
      return (source as NativeAudioSource).getBgmCurrentTime()
    }
    return 0L
  }

  fun setKaraokeLoopBack(enable: Boolean) {
    if (source is NativeAudioSource) {
      (source as NativeAudioSource).setLoopBack(enable)
    }
    Log.d("TRTCAudioEngine", "setKaraokeLoopBack: $enable")
  }

  fun setKaraokeReverb(level: Int) {
    if (source is NativeAudioSource) {
      (source as NativeAudioSource).setReverb(level)
    }
    Log.d("TRTCAudioEngine", "setKaraokeReverb: $level")
  }

  // ======================== Internal ========================

  private fun startCaptureWithCurrentSource() {
    if (captureJob?.isActive == true) return
    captureJob = coroutineScope.launch(Dispatchers.Default) {
      captureLoop()
    }
  }

  private suspend fun captureLoop() {
    source?.start()

    // The initializer still sees the companion constant, since this local is not yet in scope;
    // later uses of buffer mean the array.
    val buffer = ByteArray(buffer)

    try {
      while (currentCoroutineContext().isActive) {
        // stopCapture nulls the source, so this also ends the loop.
        val currentSource = source ?: break
        val data = currentSource.readAudioData(buffer, buffer.size)
        if (data > 0) {
          sendFrame(buffer, data)
          // Called for every frame, but it only shows a toast when the status changes. Status
          // starts as Normal, so normal frames never toast.
          showToast(AudioStatus.Normal)
        } else if (data < 0) {
          Log.e("TRTCAudioEngine", "AudioRecord read error: $data")
          showToast(AudioStatus.ReadByteMinusError)
          break
        } else {
          // data == 0: source has no data ready yet.
          // For NativeAudioSource: keep waiting while BGM is still playing.
          // Otherwise, treat it as end-of-stream.
          val nativeSource = currentSource as? NativeAudioSource
          // While BGM is playing, zero bytes means "not ready yet", so the loop retries at once
          // instead of ending.
          if (nativeSource != null && nativeSource.isBgmPlaying()) {
            Log.d("TRTCAudioEngine", "AudioSource returned 0 bytes, waiting for data...")
            continue
          }
          Log.d("TRTCAudioEngine", "AudioSource returned 0 bytes, stopping capture loop")
          showToast(AudioStatus.ReadByteZeroError)
          break
        }
      }
    } catch (e: Exception) {
      Log.e("TRTCAudioEngine", "Error in capture loop", e)
      showToast(AudioStatus.Catch)
    }
    Log.d("TRTCAudioEngine", "Capture loop ended")
  }

  /**
   * Create a TRTCAudioFrame and deliver it via the callback
   * (unless muted).
   */
  private fun sendFrame(data: ByteArray, length: Int) {
    val frame = TRTCCloudDef.TRTCAudioFrame().apply {
      // The read buffer is reused on every iteration, so each frame gets its own copy of only the
      // valid bytes before the next read overwrites them.
      this.data = data.copyOf(length)
      this.sampleRate = 48000
      this.channel = 1
      this.timestamp = generateTimestamp()
    }
    // Mute is applied here as well as on the source, so a NativeAudioSource, which has no setMute,
    // is also silenced. The frame and its timestamp are still built when muted.
    if (!muted) {
      onAudioFrame(frame)
    }
  }

  fun stopCapture() {
    val job = captureJob
    val oldSource = source
    captureJob = null
    source = null
    if (job != null && job.isActive) {
      job.cancel()
      // Release only after the loop has finished its current read.
      job.invokeOnCompletion { oldSource?.release() }
    } else {
      oldSource?.release()
    }
    Log.d("TRTCAudioEngine", "Audio capture stopped")
  }

  private suspend fun showToast(newStatus: AudioStatus) {
    if (status != newStatus) {
      withContext(Dispatchers.Main) {
        ToastHelper.show("Audio Status: ${newStatus.name}")
      }
      status = newStatus
    }
  }
}
