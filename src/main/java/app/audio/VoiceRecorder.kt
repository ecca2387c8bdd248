/*
 * Records microphone audio to one AAC file in the app cache directory and replays it, reporting
 * each step through the constructor callbacks. prepareRecorder must run before startRecording,
 * because startRecording only calls start on a recorder that already exists. stopRecording
 * releases the recorder and sets it to null, so each new take needs prepareRecorder again.
 * finishRecording passes the file path on success and reports an error otherwise. Replay uses a
 * separate MediaPlayer that is created on demand and released by stopReplay, which also runs when
 * playback completes.
 */
package app.audio

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import jp.obtarel.showroom.R
import logging.logError
import app.util3.UiText

class VoiceRecorder(
    private val context: Context,
    private var onReplayStart: () -> Unit,
    private var onReplayStop: () -> Unit,
    private var onRecordStart: () -> Unit,
    private var onRecordStop: (String) -> Unit,
    private var onRecordError: (UiText) -> Unit,
) :
    MediaPlayer.OnCompletionListener {
    var recorder: MediaRecorder? = null
    var player: MediaPlayer? = null
    private var recording = false
    var outputPath: String = ""

    fun prepareRecorder() {
        // Every take writes to this same path, so a new recording overwrites the file from the
        // previous one.
        outputPath = "${this.context.cacheDir}/voice.aac"
        if (recorder == null) {
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // MediaRecorder(context) is only available from API 31.
                RecorderPlaceholders.prepare()
                RecorderFactory.create(context)
            } else {
                MediaRecorder()
            }
            // MediaRecorder requires this order: source, then output format, then encoder and its
            // settings, then output file, then prepare.
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder?.setAudioEncodingBitRate(20000)
            recorder?.setAudioSamplingRate(12000)
            recorder?.setOutputFile(outputPath)
            try {
                recorder?.prepare()
            } catch (e: Exception) {
                onRecordError(UiText.ResourceString(R.string.L_ABORTED_RECORDING))
                logError(e)
            }
        }
    }

    fun preparePlayer() {
        if (player == null) {
            player = MediaPlayer()
            player?.setOnCompletionListener(this)
        }
    }

    fun startRecording() {
        try {
            // The recording flag makes repeated calls during a recording do nothing.
            if (!recording) {
                recorder?.start()
                recording = true
                onRecordStart()
            }
        } catch (e: Exception) {
            onRecordError(UiText.ResourceString(R.string.L_ABORTED_RECORDING))
            logError(e)
        }
    }

    fun startReplay() {
        preparePlayer()
        try {
            onReplayStart()
            player?.setDataSource(outputPath)
            player?.prepare()
            player?.start()
        } catch (e: Exception) {
            logError(e)
        }
    }

    fun finishRecording() {
        if (stopRecording()) {
            onRecordStop(outputPath)
        } else {
            onRecordError(UiText.ResourceString(R.string.L_ABORTED_RECORDING))
        }
    }

    fun stopRecording(): Boolean {
        try {
            if (recording) {
                recorder?.stop()
            }
        } catch (e: RuntimeException) {
            onRecordError(UiText.ResourceString(R.string.L_ABORTED_RECORDING))
            logError(e)
            return false
        } finally {
            recording = false
            recorder?.release()
            recorder = null
        }
        return true
    }

    fun stopReplay() {
        try {
            onReplayStop()
            player?.stop()
        } catch (e: Exception) {
            logError(e)
        } finally {
            player?.release()
            player?.setOnCompletionListener(null)
            player = null
        }
    }

    fun stopAll() {
        stopRecording()
        stopReplay()
    }

    /**
     * Finishing playback releases the player, so the next startReplay opens outputPath again on a
     * new player.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopReplay()
    }
}
