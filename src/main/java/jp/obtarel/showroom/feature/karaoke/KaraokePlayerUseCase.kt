/*
 * Bridges a karaoke controller with a player view, two view models and an audio output that a
 * PlayerListener supplies. The controller lives on the application object and is reused by later
 * instances. Controller events arrive through onEvent, go to the main thread and reach one handler
 * per event; the handlers move the view model's load state through updateState, start or stop the
 * audio output and drive the heartbeat sender. prepareSong sends the download command for a song,
 * or keeps the song in pendingSong or nextSong until the controller state or the streaming flag
 * allows it. Playback starts in onPlayRequested only with a headset connected, and then a
 * one-second progress task feeds the view model. The fragment's lifecycle pauses and releases the
 * audio on stop and detaches everything on destroy.
 */
package jp.obtarel.showroom.feature.karaoke

import android.app.AlertDialog
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioTrack
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics.AppLogger
import app.api.KaraokeApi
import app.favorite.KaraokeHeartbeatSender
import app.karaoke.viewmodel.KaraokePlayerViewModel
import app.karaoke.viewmodel.MusicViewModel
import crash.CrashReporter
import dialogs.AlertDialogFragment
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeHistoryResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.pref.KaraokePlayerSettingPref
import jp.obtarel.showroom.util.ConnectedAudioDeviceLiveData
import karaoke.EventListener
import karaoke.controller.KaraokeController
import karaoke.player.PlayStatus
import karaoke.player.ReverbLevel
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Use case that coordinates the KaraokeController with the karaoke player view and the audio player
 */
class KaraokePlayerUseCase(
    fragment: Fragment,
    karaokePlayerViewModel: KaraokePlayerViewModel,
    musicViewModel: MusicViewModel,
    karaokeConfig: KaraokeConfig,
    dataSource: KaraokeApi
) : EventListener {

    /* ********************************** Inner Classes ********************************** */
    interface PlayerListener {
        /**
         * Receives the buffer-size multiplier from the config before each playback start;
         * initializeAudioPlayer passes 0.0 when the config has no value.
         */
        fun setFramesPerBufferScale(framesPerBufferScale: Float)
        /**
         * Starts audio from audioFilePath at the time offset taken from playbackTime, with the BGM
         * volume, mic volume, loopback flag and reverb level read from the view model.
         */
        fun startPlayback(audioFilePath: String, time: Int, bgmVol: Int, micVol: Int, isLoopBack: Boolean, level: ReverbLevel)
        fun onLoopBackChanged(isActive: Boolean)
        fun onBgmVolumeChanged(volume: Int)
        fun onMicVolumeChanged(volume: Int)
        fun onReverbChanged(level: ReverbLevel)
        /**
         * Polled once a second by the progress task; only values above zero are taken as the
         * playback position.
         */
        fun getCurrentPosition(): Int
        fun stopPlayback()
        fun deletePlayback()
    }

    /**
     * Logged, not thrown, when the controller is in state 3 but has no audio file path.
     */
    class KaraokePlayerException(msg: String) : Exception(msg)
    /**
     * Wraps a negative result from onEvent together with the controller state and the event code
     * so that it can be logged.
     */
    class StateEventException(status: Int, event: Int, result: Int) : Exception("status=$status, event=$event, result=$result")

    /* ********************************** Members ********************************** */
    private val karaokePlayerViewModel = karaokePlayerViewModel

    private val musicViewModel = musicViewModel

    private val karaokeConfig : KaraokeConfig = karaokeConfig

    private val dataSource : KaraokeApi = dataSource

    /**
     * Sent as the Company field of each download command and of each CrashReporter record.
     */
    private val COMPANY = "101"

    //Persistent objects that do not change for the lifetime of this class object
    private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)
    /**
     * Resolved lazily from the fragment's activity on first access, which happens in init, so the
     * fragment must still be attached then; the cast fails if the application is not App.
     */
    private val application : App by lazy { activity?.applicationContext as App }

    /**
     * Both handlers are bound to the main looper in init; eventHandler moves controller events
     * onto the UI thread and timerHandler drives the progress task.
     */
    private var eventHandler: Handler
    private var timerHandler: Handler
    /**
     * Once posted, the task posts itself again every second; removeCallbacks in
     * onReceiveStoppedEvent and exitKaraokePlayer stops it.
     */
    private val progressTask: Runnable = createProgressTask()

    /**
     * Stays empty until setUserId is called; it is put into command payloads and CrashReporter
     * records.
     */
    private var userId: String = ""
    /**
     * The event handlers switch this sender between playing, paused and stopped, and
     * exitKaraokePlayer cancels it.
     */
    private var timer: KaraokeHeartbeatSender = KaraokeHeartbeatSender(dataSource)

    /**
     * Set by setStreamFromThisDevice; while it is false, prepareSong keeps the song in nextSong
     * instead of downloading it.
     */
    private var streamFromThisDevice = false
    private var headsetConnected = false
    /**
     * Makes the start log go out once per prepared song; prepareSong resets it, so resuming after
     * a pause does not log again.
     */
    private var startLogged = false
    private var audioTrack: AudioTrack? = null
    private var audioFileStream: FileInputStream? = null
    /**
     * Either 44100 or 48000, chosen in init from the device output rate, and sent to the
     * controller with each prepared song.
     */
    private var sampleRate = 0
    /**
     * Set when the controller reports the song finished, so the stopped event that follows treats
     * the stop as final rather than as a pause.
     */
    private var songDone = false
    /**
     * Song waiting for the controller to close the current one; onReceiveClosedEvent calls
     * prepareSong with it again.
     */
    private var pendingSong: SongData? = null
    private var currentSong: SongData? = null
    /**
     * Song received while not streaming from this device; setStreamFromThisDevice(true) prepares
     * it later.
     */
    private var nextSong: SongData? = null
    private var listener: PlayerListener? = null
    /**
     * Last positive position reported by the listener and the resume offset for startPlayback; it
     * is reset to 0 for a new song and when the saved progress reaches the song length.
     */
    private var playbackTime = 0
    private var settingPref: KaraokePlayerSettingPref
    /**
     * True from playAudioPlayer until stopAudioPlayer; it prevents a double start or stop and
     * gates the progress task.
     */
    private var audioPlaying = false
    /**
     * Kept so that abandonAudioFocus can release the same request that requestAudioFocus made.
     */
    private var focusRequest: AudioFocusRequest? = null
    private val audioFocusListener =
        object : AudioManager.OnAudioFocusChangeListener {
            // Makes a focus loss pause the controller only once per focus request;
            // requestAudioFocus clears it each time.
            private var handled = false

            fun resetHandled() {
                handled = false
            }

            override fun onAudioFocusChange(focusChange: Int) {
                // Focus changes are ignored unless the controller is playing (state 6).
                if (6 != karaokeController.stateValue) return
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                        // Synchronized on the listener object so that two loss callbacks cannot
                        // both get past the handled check.
                        synchronized(this) {
                            if (handled) return
                            pauseIfPlaying()
                            handled = true
                        }
                    }
                }
            }
        }

    private val lifecycleObserver = object: DefaultLifecycleObserver {
        // Leaving the foreground pauses the controller and releases the audio output.
        override fun onStop(owner: LifecycleOwner) {
            pauseKaraokePlayer()
            deleteAudioPlayer()
        }

        // Detaches this instance from the lifecycle and from the shared controller when the
        // fragment is destroyed.
        override fun onDestroy(owner: LifecycleOwner) {
            exitKaraokePlayer()
        }
    }

    /**
     * Assigned at the end of init, after the saved settings have been applied.
     */
    val playerView: KaraokePlayerView

    init {
        // Fails at once if the fragment is already detached, because the controller, the
        // preferences and the view all need the activity.
        val activity = this.activity ?: throw IllegalStateException("Activity has been detached from Fragment")

        // bind to the passed fragment's lifecycle
        fragment.lifecycle.addObserver(lifecycleObserver)

        // The controller is stored on the application object, so it outlives this use case; it is
        // created only the first time, and later instances point the existing one at this listener
        // and at the current activity.
        if (application.karaokeController == null) {
            application.karaokeController = KaraokeController.create(
                this,
                activity
            )
        } else {
            karaokeController.setListener(this)
            karaokeController.setContext(activity)
        }

        settingPref = KaraokePlayerSettingPref(activity)

        // With controller state 1 this clears the song name and shows INIT; in any other state it
        // changes nothing.
        updateState(PlayStatus.INIT)
        // The view's commands are routed back to this class's own methods, so settings,
        // preferences and the listener are handled in one place.
        val playerView = KaraokePlayerView(activity).apply {
            viewModel = karaokePlayerViewModel
            commandsDelegate = object : KaraokePlayerView.KaraokePlayerListener {
                override fun play() = onPlayRequested()
                override fun stop() = pauseIfPlaying()
                override fun onCheckAlert() = checkAlert()
                override fun onBgmVolumeChanged(volume: Int) = setBgmVolume(volume)
                override fun onMicVolumeChanged(volume: Int) = setMicVolume(volume)
                override fun onReverbChanged(reverb: ReverbLevel) = setReverb(reverb)
                override fun onLoopBackChanged(isActive: Boolean) = setLoopBack(isActive)
            }
        }

        // pull initial values from settings pref
        val bgmVolume = settingPref.bgmVolume().get()
        // A stored value of -1 means nothing was saved, and the defaults below are used instead.
        val micVolume = settingPref.micVolume().get()
        val reverbPos = settingPref.reverb().get()
        val loopBack = settingPref.loopBack().get()
        // The loopback value is written straight to the observable here, so it is neither saved
        // again nor sent to a listener.
        karaokePlayerViewModel.getPlayingObservable().set(loopBack)

        // No listener is set yet at this point, so these calls only update the view model and the
        // preferences. Example: with no saved BGM volume and a view maximum of 100, the BGM starts
        // at 50; the mic volume defaults to its maximum.
        if (bgmVolume != -1) setBgmVolume(bgmVolume)
        else setBgmVolume(playerView.getBgmVolumeMax() / 2)
        if (micVolume != -1) setMicVolume(micVolume)
        else setMicVolume(playerView.getMicVolumeMax())
        // Turns the stored ordinal back into a ReverbLevel; any value outside the ordinals of NONE
        // to FOUR falls back to NONE.
        when(reverbPos){
            ReverbLevel.NONE.ordinal -> setReverb(ReverbLevel.NONE)
            ReverbLevel.ONE.ordinal -> setReverb(ReverbLevel.ONE)
            ReverbLevel.TWO.ordinal -> setReverb(ReverbLevel.TWO)
            ReverbLevel.THREE.ordinal -> setReverb(ReverbLevel.THREE)
            ReverbLevel.FOUR.ordinal -> setReverb(ReverbLevel.FOUR)
            else ->setReverb(ReverbLevel.NONE)
        }

        this.playerView = playerView

        //Observers Headset
        ConnectedAudioDeviceLiveData.get(activity).observe(fragment) { isConnected ->
            setHeadsetConnected(isConnected ?: false)
        }
        val systemProperty: AudioManager =
            activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Any output rate other than 48000 gives 44100; a device that reports 96000, for example,
        // uses 44100.
        sampleRate =
            if (Integer.parseInt(systemProperty.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)) != 48000) 44100 else 48000
        eventHandler = Handler(Looper.getMainLooper())
        timerHandler = Handler(Looper.getMainLooper())

        AppLogger.logBreadcrumb("KaraokePlayerUseCase init done")
    }

    /**
     * Negative results are logged with the current controller state, and every event is then
     * posted to the main thread, whatever thread delivered it.
     */
    override fun onEvent(event: Int, sender: Any?, result: Int) {
        AppLogger.logBreadcrumb("KaraokePlayerUseCase notifyEvent event=$event, result=$result, sender=$sender")
        if (result < 0) {
            AppLogger.logError(StateEventException(karaokeController.stateValue, event, result))
        }
        eventHandler.post { dispatchEvent(event) }
    }

    // event codes reported by the KaraokeController
    private fun dispatchEvent(event: Int) {
        // Codes outside 0 to 9 are ignored.
        when (event) {
            0 -> onReceiveOpenedEvent()
            1 -> onReceiveClosedEvent()
            2 -> onReceiveCancelEvent()
            3 -> onReceiveStartedEvent()
            4 -> onReceiveStoppedEvent()
            5 -> onReceiveIdleEvent()
            6 -> onReceiveSongDoneEvent()
            7 -> onReceiveDLDoneEvent()
            8 -> onReceiveErrOccuredEvent()
            9 -> onReceiveOperationErrEvent()
        }
    }

    private fun createProgressTask(): Runnable {
        return object : Runnable {
            override fun run() {
                // The position is polled only while audio is playing, but the task posts itself
                // again in every case.
                if (audioPlaying) {
                    val time = listener?.getCurrentPosition()
                    if (time != null) {
                        // A zero or negative position is skipped, so the saved progress and the
                        // resume offset keep their last value.
                        if (time > 0) {
                            playbackTime = time
                            karaokeController.checkFeature(time)
                            karaokePlayerViewModel.setProgress(time)
                            // Formats the controller's getPlaybackMode value, read as
                            // milliseconds, as minutes and seconds in UTC so that no local offset
                            // is added; 83000 shows as 01:23.
                            karaokePlayerViewModel.setValue(
                                SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                }.format(
                                    Date(
                                        karaokeController.getPlaybackMode().toLong()
                                    )
                                )
                            )
                        }
                    }
                }
                // Runs every second until the task is removed from timerHandler.
                timerHandler.postDelayed(this, 1000)
            }
        }
    }

    // controller states: 1 = idle, 3 = opened, 6 = playing
    val karaokeController: KaraokeController
        get() = application.karaokeController

    /**
     * Null once the fragment has been collected or detached from its activity.
     */
    val activity: FragmentActivity?
        get() = fragmentRef.get()?.activity

    /**
     * The controller's screen layout; setViewVisible shows or hides its GL surface child.
     */
    private val containerLayout: RelativeLayout
        get() = karaokeController.screenLayout

    fun onPlayRequested() {
        // Without a headset only an alert is shown, and playback does not start.
        if (!headsetConnected) {
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.L_KARAOKE_REQUIRE_EARPHONE_ALERT_TITLE)
                    .setMessage(R.string.L_KARAOKE_REQUIRE_EARPHONE_ALERT_MESSAGE)
                    .setPositiveButton(R.string.L_OK, null)
                    .show()
            }
        } else {
            // コンフィグ指定のバッファ倍率を設定
            initializeAudioPlayer()
            // Playback starts only when the controller is opened (state 3); initializeAudioPlayer
            // runs before this check either way.
            if (3 == karaokeController.stateValue) {
                var startTime: Int = karaokePlayerViewModel!!.getProgress()
                // onReceiveOpenedEvent stored controllerState as the song length. A saved position
                // at or past it restarts from 0; with a length of 240000, a progress of 240000
                // restarts the song.
                if (startTime >= karaokeController.controllerState) {
                    karaokePlayerViewModel!!.setProgress(0)
                    startTime = 0
                    playbackTime = 0
                }
                // The controller gets the start offset before the audio output starts, and only
                // then does the progress task begin polling.
                karaokeController.postVolume(startTime)
                setViewVisible(true)
                playAudioPlayer()
                timerHandler.post(progressTask)
            }
        }
    }

    //region audioPlayer

    /** コンフィグに指定されたバッファサイズの倍率をIF层に設定 */
    private fun initializeAudioPlayer() {
        AppLogger.logBreadcrumb("initializeAudioPlayer")
        // Uses 0.0 when the config or its audio configuration is missing, and does nothing while
        // no listener is set.
        listener?.setFramesPerBufferScale(karaokeConfig.config?.audioConfiguration?.framesPerBufferScale ?: 0.0f)
    }

    /**
     * Driven by the connected audio device LiveData observed in init; losing the headset pauses a
     * playing controller, and onPlayRequested will not start until a headset is back.
     */
    fun setHeadsetConnected(isConnectedHeadSet: Boolean) {
        this.headsetConnected = isConnectedHeadSet

        if (!isConnectedHeadSet) {
            if (6 == karaokeController.stateValue) {
                karaokeController.postPause()
            }
        }
    }

    // Player notifications
    fun onReceiveOpenedEvent() {
        // controllerState is read here as the song length, and onPlayRequested also uses it as the
        // limit for the resume offset.
        karaokePlayerViewModel!!.setLength(karaokeController.controllerState)
        // SetStreamFromThisDeviceがすでに呼ばれている場合は、PLAYABLEに遷移させる
        if (streamFromThisDevice) {
            updateState(PlayStatus.PLAYABLE)
        } else {
            updateState(PlayStatus.WAITING_FOR_BROADCASTING)
        }
    }

    /**
     * Releases the audio track, logs the end of the song in the background, clears the current
     * song and the progress, and then starts any song that was queued while the old one was
     * closing.
     */
    fun onReceiveClosedEvent() {
        timer.onStopped()
        if (audioTrack != null) {
            audioTrack!!.release()
            audioTrack = null
        }
        activity?.lifecycleScope?.launch { postEndMusicLog() }
        audioFileStream = null
        currentSong = null
        karaokePlayerViewModel!!.setProgress(0)
        // prepareSong now sees the closed controller and sends the queued song; pendingSong is
        // cleared only once the command has been sent.
        pendingSong?.let { prepareSong(it) }
    }

    /**
     * When a song is waiting, scheduleStart moves the controller toward closing so the song can be
     * prepared; otherwise play is requested again.
     */
    fun onReceiveCancelEvent() {
        if (pendingSong != null) {
            karaokeController.scheduleStart()
        } else {
            karaokeController.postPlay()
        }
    }

    /**
     * The heartbeat switches to playing, and the start log goes out only on the first start of a
     * song.
     */
    fun onReceiveStartedEvent() {
        timer.onPlaying()
        updateState(PlayStatus.PLAYING)
        if (!startLogged) {
            activity?.lifecycleScope?.launch { postStartMusicLog() }
            startLogged = true
        }
    }

    fun onReceiveStoppedEvent() {
        // A finished song or a song switch stops the heartbeat; a plain pause only pauses it.
        if (songDone || pendingSong != null) {
            timer.onStopped()
        } else {
            timer.onPaused()
        }
        stopAudioPlayer()
        timerHandler.removeCallbacks(progressTask)
        // After a finished song, or with a song queued, scheduleStart leads to the closed event
        // that loads the next song; otherwise the view goes back to PLAYABLE or to waiting,
        // depending on streamFromThisDevice.
        if (songDone) {
            songDone = false
            karaokeController.scheduleStart()
        } else if (pendingSong != null) {
            karaokeController.scheduleStart()
        } else if (streamFromThisDevice) {
            updateState(PlayStatus.PLAYABLE)
        } else {
            updateState(PlayStatus.WAITING_FOR_BROADCASTING)
        }
        setViewVisible(false)
    }

    fun onReceiveIdleEvent() {
        // nothing
    }

    fun onReceiveDLDoneEvent() {
        // Recorded through CrashReporter with the current request ID, or with an empty one when no
        // song is set.
        CrashReporter.recordRequestFailure(
            "onReceiveDLDoneEvent",
            userId, currentSong?.requestId ?: "", COMPANY
        )
    }

    fun onReceiveErrOccuredEvent() {
        CrashReporter.recordRequestFailure(
            "onReceiveErrOccuredEvent",
            userId, currentSong?.requestId ?: "", COMPANY
        )
        // The view shows the download failure only in the states updateState accepts, and
        // scheduleStart then resets the controller.
        updateState(PlayStatus.DOWNLOAD_FAIL)
        karaokeController.scheduleStart()
    }

    fun onReceiveOperationErrEvent() {
        CrashReporter.recordRequestFailure(
            "onReceiveOperationErrEvent",
            userId, currentSong?.requestId ?: "", COMPANY
        )
        // Only a failure while the view shows DOWNLOADING changes the UI; any other operation
        // error is only recorded.
        if (karaokePlayerViewModel!!.getLoadState() == PlayStatus.DOWNLOADING) {
            updateState(PlayStatus.DOWNLOAD_FAIL)
            karaokeController.scheduleStart()
        }
    }

    fun onReceiveSongDoneEvent() {
        AppLogger.logBreadcrumb("onReceiveSongDoneEvent")
        // The stopped event that follows postPause reads songDone and moves on instead of staying
        // paused; if the controller is not playing, only the view changes.
        songDone = true
        if (6 == karaokeController.stateValue) {
            karaokeController.postPause()
        }
        updateState(PlayStatus.PLAY_DONE)
    }

    fun pauseKaraokePlayer() {
        AppLogger.logBreadcrumb("pauseKaraokePlayer")
        if (6 == karaokeController.stateValue) {
            karaokeController.postPause()
        }
    }

    private fun stopAudioPlayer() {
        AppLogger.logBreadcrumb("stopAudioPlayer")
        // Does nothing unless audio was started, and releases the audio focus together with the
        // output.
        if (audioPlaying) {
            listener?.stopPlayback()
            // フォーカスを手放す
            abandonAudioFocus()
            audioPlaying = false
        }
    }

    private fun playAudioPlayer() {
        AppLogger.logBreadcrumb("playAudioPlayer")
        if (!audioPlaying) {
            // audioStatus is used as the audio file path; without it the view shows a failure and
            // nothing starts.
            if (karaokeController.audioStatus == null) {
                updateState(PlayStatus.DOWNLOAD_FAIL)
                AppLogger.logFormatted("[playAudioPlayer] KaraokeControllerStatus is OPENED, but AudioFilePath is null")
                return
            }
            // オーディオフォーカスを要求する。
            requestAudioFocus()
            // The view model fields map to the playback arguments as the setters below store them:
            // getCount is the BGM volume, getVolume the mic volume, isPlaying the loopback flag
            // and getPlayerState the reverb level.
            val vM: KaraokePlayerViewModel = karaokePlayerViewModel!!
            if (listener != null) {
                listener!!.startPlayback(
                    karaokeController.audioStatus!!,
                    playbackTime,
                    vM.getCount(),
                    vM.getVolume(),
                    vM.isPlaying(),
                    vM.getPlayerState()
                )
            }
            // Marked as playing even when no listener is set, so stopAudioPlayer still releases
            // the audio focus later.
            audioPlaying = true
        }
    }

    fun deleteAudioPlayer() {
        AppLogger.logBreadcrumb("deleteAudioPlayer")
        // Stops the output and releases the focus first, then asks the listener to discard its
        // playback.
        stopAudioPlayer()
        if (listener != null) {
            listener!!.deletePlayback()
        }
    }

    fun setBgmVolume(volume: Int) {
        // Each setter updates the observable the view binds to, saves the value so the next
        // instance restores it, and passes it to the listener when one is set.
        karaokePlayerViewModel.getCountObservable().set(volume)
        settingPref.bgmVolume().put(volume)
        if (listener != null) {
            listener!!.onBgmVolumeChanged(volume)
        }
    }

    fun setListener(listener: PlayerListener?) {
        // With null, the setters and the playback calls only update the view model and the
        // preferences.
        this.listener = listener
    }

    fun setLoopBack(isActive: Boolean) {
        karaokePlayerViewModel!!.getPlayingObservable().set(isActive)
        settingPref.loopBack().put(isActive)
        if (listener != null) {
            listener!!.onLoopBackChanged(isActive)
        }
    }

    fun setMicVolume(volume: Int) {
        karaokePlayerViewModel!!.getVolumeObservable().set(volume)
        settingPref.micVolume().put(volume)
        if (listener != null) {
            listener!!.onMicVolumeChanged(volume)
        }
    }

    fun setOrientation(orientation: Int) {
        karaokePlayerViewModel!!.setOrientation(orientation)
    }

    //endregion
    fun setReverb(reverb: ReverbLevel) {
        karaokePlayerViewModel!!.getPlayerStateObservable().set(reverb)
        // The ordinal is saved here, which matches the mapping from ordinals in init.
        settingPref.reverb().put(reverb.ordinal)
        if (listener != null) {
            listener!!.onReverbChanged(reverb)
        }
    }

    fun setStreamFromThisDevice(isStreamFromThisDevice: Boolean) {
        // Turning streaming on prepares a song received earlier; with none, the view follows the
        // controller state (1 shows INIT, 3 or 5 shows PLAYABLE, anything else changes nothing).
        // Turning it off pauses a playing controller and shows the waiting state.
        streamFromThisDevice = isStreamFromThisDevice
        if (streamFromThisDevice) {
            if (nextSong != null) {
                prepareSong(nextSong!!)
                return
            }
            when (karaokeController.stateValue) {
                1 -> {
                    updateState(PlayStatus.INIT)
                }
                3, 5 -> {
                    updateState(PlayStatus.PLAYABLE)
                }
            }
        } else {
            if (6 == karaokeController.stateValue) {
                karaokeController.postPause()
            }
            updateState(PlayStatus.WAITING_FOR_BROADCASTING)
        }
    }

    private fun setViewVisible(enable: Boolean) {
        // Acts only when the first child is a GLSurfaceView, and shows or hides the container and
        // the surface together.
        if (containerLayout.childCount != 0) {
            if (containerLayout.getChildAt(0) is GLSurfaceView) {
                val glSurfaceView = containerLayout.getChildAt(0) as GLSurfaceView
                containerLayout.visibility = if (enable) View.VISIBLE else View.GONE
                glSurfaceView.visibility = if (enable) View.VISIBLE else View.GONE
            }
        }
    }

    fun checkAlert() {
        // The music dialog opens on every tap, but the config alert is shown once at most, because
        // showAlertDialog saves a shown flag.
        fragmentRef.get()?.let {
            // A tap on the player opens the music dialog.
            MusicRootDialogFragment.show(it.childFragmentManager)
            MusicRootDialogFragment.clearBackStack(it.childFragmentManager)
            karaokeConfig.config?.alert?.let { alert ->
                if (alert.text.isNullOrBlank()) return
                if (settingPref.shownAlertAlready().get()) return
                //アラートを表示
                eventHandler.post { showAlertDialog(alert, it) }
            }
        }
    }

    private fun showAlertDialog(alert : KaraokeConfig.Alert, fragment : Fragment) {
        // The flag is saved before the dialog is built and shown.
        settingPref.shownAlertAlready().put(true)
        AlertDialogFragment.Builder()
            .setMessage(alert.text)
            .setCancelable(false)
            .setPositiveButtonTextRes(R.string.L_OK)
            .build()
            .show(fragment.childFragmentManager, "KaraokeAlertDialog")
    }

    fun requestAudioFocus() {
        // Each request clears the listener's handled flag so that the next focus loss pauses
        // again; delayed focus gain is accepted, and the request is kept for abandonAudioFocus.
        activity?.let { activity ->
            ContextCompat.getSystemService(activity, AudioManager::class.java)?.let { audioManager ->
                audioFocusListener.resetHandled()
                val playbackAttributes =
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                val focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build()
                audioManager.requestAudioFocus(focusRequest)
                this.focusRequest = focusRequest
            }
        }
    }

    private fun pauseIfPlaying()
    {
        // Pauses only while the controller is playing (state 6); the view's stop command and a
        // focus loss both use it.
        if (6 == karaokeController.stateValue) {
            karaokeController.postPause()
        }
    }

    fun abandonAudioFocus() {
       // Does nothing when no request was made or the activity is gone; focusRequest is not
       // cleared, so repeated calls release the same request.
       activity?.let { activity ->
            ContextCompat.getSystemService(activity, AudioManager::class.java)?.let { audioManager ->
                focusRequest?.let {
                    audioManager.abandonAudioFocusRequest(it)
                }
            }
        }
    }

    fun updateState(state: PlayStatus) {
        // Each target state reaches the view model only when the controller is in a state that
        // fits it, and the call is otherwise ignored; PLAY_DONE is applied in every controller
        // state.
        val controllerStatus: Int = karaokeController.stateValue
        when (state) {
            PlayStatus.INIT -> {
                if (controllerStatus == 1) {
                    karaokePlayerViewModel.setName("")
                    karaokePlayerViewModel.setLoadState(PlayStatus.INIT)
                }

            }
            PlayStatus.PLAYABLE -> {
                if (controllerStatus == 3) {
                    val audioView = karaokeController.audioStatus
                    // Opened without a file path becomes DOWNLOAD_FAIL through a recursive call,
                    // which accepts state 3.
                    if (audioView == null) {
                        updateState(PlayStatus.DOWNLOAD_FAIL)
                        AppLogger.logError(KaraokePlayerException("KaraokeControllerStatus is OPENED, but AudioFilePath is null"))
                        return
                    }
                    karaokePlayerViewModel.setLoadState(PlayStatus.PLAYABLE)
                    karaokePlayerViewModel.setValue(
                        SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.format(
                            Date(karaokeController.getPlaybackMode().toLong())
                        )
                    )
                }
            }
            PlayStatus.PLAYING -> {
                if (controllerStatus == 6) {
                    karaokePlayerViewModel.setLoadState(PlayStatus.PLAYING)
                }
            }
            PlayStatus.DOWNLOAD_FAIL -> {
                // Accepts controller states 1, 3, 8 and 9, and the message comes from the
                // application's string resources.
                if (controllerStatus == 1 || controllerStatus == 3 || controllerStatus == 8 || controllerStatus == 9) {
                    karaokePlayerViewModel.setLoadState(PlayStatus.DOWNLOAD_FAIL)
                    karaokePlayerViewModel.setValue((application as App).getString(R.string.L_KARAOKE_DOWNLOAD_FAIL))
                }
            }
            PlayStatus.PLAY_DONE -> {
                karaokePlayerViewModel.setLoadState(PlayStatus.PLAY_DONE)
            }
            PlayStatus.DOWNLOADING -> {
                if (controllerStatus == 1 || controllerStatus == 2) {
                    karaokePlayerViewModel.setLoadState(PlayStatus.DOWNLOADING)
                    karaokePlayerViewModel.setValue((application as App).getString(R.string.L_KARAOKE_DOWNLOADING))
                }
            }
            PlayStatus.WAITING_FOR_BROADCASTING -> {
                val name = karaokePlayerViewModel.getName()
                // The waiting state is shown only when a song name is set, so once INIT has
                // cleared the name it has no effect.
                if (name != null && !name.isEmpty()) {
                    if (controllerStatus == 1 || controllerStatus == 3 || controllerStatus == 7) {
                        karaokePlayerViewModel.setLoadState(PlayStatus.WAITING_FOR_BROADCASTING)
                        karaokePlayerViewModel.setValue((application as App).getString(R.string.L_WAITING_FOR_BROADCASTING))
                    }
                }
            }
        }
    }

    fun prepareSong(song: SongData) {
        AppLogger.logBreadcrumb("KaraokePlayerUseCase prepare playing music, requestId: ${song.requestId}")
        // Only a closed controller (state 1) lets the song through. In states 2, 3 and 5 the song
        // is queued and the controller asked to close; in state 6 it is queued and playback
        // paused, and the stopped event then calls scheduleStart; in any other state it is just
        // queued. The closed event later calls prepareSong with the queued song.
        when (karaokeController.stateValue) {
            1 -> {
            }
            2, 3, 5 -> {
                pendingSong = song
                karaokeController.scheduleStart()
                return
            }
            6 -> {
                pendingSong = song
                karaokeController.postPause()
                return
            }
            else -> {
                pendingSong = song
                return
            }
        }
        // The name is set before the streaming check, so the waiting state further down has a name
        // to show.
        karaokePlayerViewModel.setName(song.songName)
        if (streamFromThisDevice) {
            playbackTime = 0
            // The key and the sample rate go to the controller through notifyRange indices 0 and 1
            // before the command is sent.
            karaokeController.notifyRange(0, song.selectedKey)
            karaokeController.notifyRange(1, sampleRate)
            // Parameters sent along with the request ID; Reserved is left empty.
            val commandResult: MutableMap<String, String?> = HashMap<String, String?>()
            commandResult["UserID"] = userId
            commandResult["Company"] = COMPANY
            commandResult["Reserved"] = ""
            CrashReporter.recordRequestFailure(
                "preparePlayingMusic&isStreamFromThisDevice", userId,
                song.requestId, COMPANY
            )
            karaokeController.postCommand(song.requestId, commandResult)
            // DOWNLOADING shows only in controller states 1 or 2; the flags and queues for the
            // song are then reset, so the new song starts with none of the old one's state.
            this.updateState(PlayStatus.DOWNLOADING)
            startLogged = false
            songDone = false
            currentSong = song
            pendingSong = null
            nextSong = null
        } else {
            // Not streaming: the song is held in nextSong until setStreamFromThisDevice(true).
            updateState(PlayStatus.WAITING_FOR_BROADCASTING)
            nextSong = song
        }
    }

    private suspend fun postStartMusicLog() {
        // Looks up the history ID for the current request, stores it on the song and then updates
        // the music view model; errors are logged and never rethrown.
        try {
            currentSong?.let { song ->
                //　カラオケ再生対象のリクエストIDから送信対象のカラオケ履歴IDを取得する。
                when (val result = dataSource.getKaraokeHistoryByRequest(song.requestId)) {
                    is ApiResult.Success -> {
                        val data = result.data as KaraokeHistoryResultResponse
                        if (data.results != null) {
                            // Left as it was when the response has no results, so postEndMusicLog
                            // may skip the song.
                            song.karaokeHistId = data.results!!.karaoke_hist_id
                        }
                        musicViewModel.updateHistory(song)
                    }
                    is ApiResult.Error -> {
                        AppLogger.logObject(result.response)
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.logError(ex)
        }
    }

    private suspend fun postEndMusicLog() {
        try {
            currentSong?.let { song ->
                val histId = song.karaokeHistId
                // A history ID of 0 means none was stored, and nothing is sent; only API errors
                // and exceptions are logged.
                if (histId == 0L) return
                when (val result = dataSource.getKaraokeHistoryResult(histId)) {
                    is ApiResult.Success -> {
                    }
                    is ApiResult.Error -> {
                        AppLogger.logObject(result.response)
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.logError(ex)
        }
    }

    fun setUserId(userIdKey: String) {
        this.userId = userIdKey
    }

    fun exitKaraokePlayer() {
        // Undoes init: it removes the lifecycle observer, unhooks the listener from the shared
        // controller, stops the progress task, asks the controller to close and cancels the
        // heartbeat, while the controller itself stays on the application for the next instance.
        AppLogger.logBreadcrumb("exitKaraokePlayer")
        fragmentRef.get()?.let { fragment ->
            fragment.lifecycle.removeObserver(lifecycleObserver)
        }
        karaokeController.setListener(null)
        timerHandler.removeCallbacks(progressTask)
        karaokeController.scheduleStart()
        timer.cancel()
    }
}
