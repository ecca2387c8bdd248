/*
 * Keeps one socket to the bcsvr host named in liveInfo and fans each incoming JSON message out to
 * an event stream chosen by its "t" code, while java.util.Timer threads call PollingListener for
 * keep-alive, EC polling and reload. needReloadState links the socket to the reload timer. A
 * disconnect or a pause sets it true, and startPolling then fires the reload at once instead of
 * after 30 s. The reload task clears it after reporting, but only while a client exists. The
 * resume handlers that start timers do nothing until active is true, and startBcsvr does nothing
 * until liveInfo is set.
 */
package jp.obtarel.showroom.feature.room

import app.livedata.EventLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import analytics.AppLogger
import app.net.SocketConnection
import app.room.ui.BcsvrRes
import java.util.Timer
import java.util.TimerTask
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns one SocketConnection connection and three timers. ON_RESUME connects and starts polling;
 * ON_PAUSE disconnects and cancels every timer. Nothing here resets `active`, so timers come back
 * on the next resume.
 */
class BcsvrProvider : LifecycleObserver {
    /**
     * Every callback is invoked on a Timer background thread, not the main thread.
     */
    interface PollingListener {
        fun onKeepAlive()
        fun onEcPoll(config: EcRoomConfig)
        fun onReloadRequested(needed: Boolean)
    }

    private var client: SocketConnection? = null

    /**
     * Set true as soon as open() is called and cleared only by stopBcsvr; startBcsvr returns early
     * while it is true.
     */
    private var connected = false

    /**
     * Checked by scheduleReload, startKeepAlive and startEcPolling; startBcsvr ignores it.
     */
    var active = false

    var listener: PollingListener? = null

    private var reloadTimer: Timer? = null

    private val needReloadState = EventLiveData<Boolean>()
    var needReloadLive: LiveData<Boolean> = needReloadState
        private set

    /**
     * A null value, as before the init post is delivered, counts as false.
     */
    val needsReload: Boolean
        get() = needReloadState.value ?: false

    private var ecPollingTimer: Timer? = null

    private var keepAliveTimer: Timer? = null

    var liveInfo: LiveInfo? = null

    var ecRoomConfig: EcRoomConfig? = null

    /**
     * Each stream receives messages whose "t" equals the number in its name; postValue lets the
     * socket callback deliver from any thread.
     */
    private val type1Events = EventLiveData<BcsvrRes>()
    val enterEventsLive: LiveData<BcsvrRes> = type1Events

    private val type2Events = EventLiveData<BcsvrRes>()
    val leaveEventsLive: LiveData<BcsvrRes> = type2Events

    private val type3Events = EventLiveData<BcsvrRes>()
    val updateEventsLive: LiveData<BcsvrRes> = type3Events

    private val type4Events = EventLiveData<BcsvrRes>()
    val type4EventsLive: LiveData<BcsvrRes> = type4Events

    private val type5Events = EventLiveData<BcsvrRes>()
    private val type8Events = EventLiveData<BcsvrRes>()
    private val type9Events = EventLiveData<BcsvrRes>()

    private val type11Events = EventLiveData<BcsvrRes>()
    val type11EventsLive: LiveData<BcsvrRes> = type11Events

    private val type17Events = EventLiveData<BcsvrRes>()
    private val type101Events = EventLiveData<BcsvrRes>()
    private val type103Events = EventLiveData<BcsvrRes>()
    private val type401Events = EventLiveData<BcsvrRes>()
    private val type402Events = EventLiveData<BcsvrRes>()

    /**
     * postValue is delivered asynchronously, so the value stays null until the main loop runs;
     * needsReload reads that null as false.
     */
    init {
        needReloadState.postValue(false)
    }

    private val messageListener = object : SocketConnection.MessageListener {
        override fun onMessage(text: String) {
            try {
                val json = JSONObject(text)
                // BcsvrRes gets both the parsed object and the raw text.
                val message = BcsvrRes(json, text)
                // Route the message to the stream for its "t" type code
                when (json.getInt("t")) {
                    1 -> type1Events.postValue(message)
                    2 -> type2Events.postValue(message)
                    3 -> type3Events.postValue(message)
                    4 -> type4Events.postValue(message)
                    5 -> type5Events.postValue(message)
                    8 -> type8Events.postValue(message)
                    9 -> type9Events.postValue(message)
                    11 -> type11Events.postValue(message)
                    17 -> type17Events.postValue(message)
                    101 -> type101Events.postValue(message)
                    103 -> type103Events.postValue(message)
                    401 -> type401Events.postValue(message)
                    402 -> type402Events.postValue(message)
                }
            } catch (e: JSONException) {
                // Text that is not JSON, or that lacks an integer "t", is only logged here;
                // integer codes missing from the when are dropped without logging.
                AppLogger.logFormatted("bcsvr JSON parse error : $text")
            }
        }
    }

    private var stateListener = object : SocketConnection.StateListener {
        // Only a disconnect changes the flag; a later reconnect does not clear it, which leaves
        // that to the reload task.
        override fun onStateChanged(connected: Boolean) {
            if (!connected) {
                needReloadState.postValue(true)
            }
        }
    }

    /**
     * Replaces any pending reload timer; the first run comes after delay ms and then every 30 s.
     * For example, scheduleReload(0) fires at 0, 30000 and 60000 ms.
     */
    fun scheduleReload(delay: Long) {
        if (!active)
            return
        cancelReloadTimer()
        reloadTimer = Timer()
        reloadTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Reports the flag first, then clears it only when a client exists; while
                // disconnected, every 30 s run keeps reporting true.
                listener?.onReloadRequested(needReloadLive.value ?: false)
                client?.let { _ ->
                    needReloadState.postValue(false)
                }
            }
        }, delay, 30 * 1000)
    }

    /**
     * Fires onKeepAlive immediately and then every 10 s; a second call while the timer exists is
     * ignored. This is not a lifecycle handler, so after a pause it restarts only when called
     * again.
     */
    fun startKeepAlive() {
        if (!active)
            return
        if (keepAliveTimer != null)
            return
        cancelKeepAlive()
        keepAliveTimer = Timer()
        keepAliveTimer?.schedule(object : TimerTask() {
            override fun run() {
                listener?.onKeepAlive()
            }
        }, 0, 10 * 1000)
    }

    fun cancelEcPolling() {
        ecPollingTimer?.cancel()
        ecPollingTimer = null
    }

    fun cancelReloadTimer() {
        reloadTimer?.cancel()
        reloadTimer = null
    }

    fun cancelKeepAlive() {
        keepAliveTimer?.cancel()
        keepAliveTimer = null
    }

    /**
     * Returns without connecting when liveInfo is null; the connected check stops repeated resumes
     * from opening a second socket.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startBcsvr() {
        liveInfo?.let { liveInfo ->
            if (connected) {
                return
            }
            // Closes any stale client first; this also marks a reload as needed.
            stopBcsvr()
            SocketConnection(liveInfo.bcsvr_host,
                    liveInfo.bcsvr_port,
                    liveInfo.bcsvr_key).let {
                it.setMessageListener(messageListener)
                it.setStateListener(stateListener)
                it.open()
                client = it
                connected = true
            }
        }
    }

    /**
     * Runs onEcPoll at once and then every polling_interval ms with the config captured at start;
     * a polling_interval of 0 or less makes schedule throw IllegalArgumentException.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startEcPolling() {
        if (!active)
            return
        ecRoomConfig?.let { config ->
            cancelEcPolling()
            ecPollingTimer = Timer()
            ecPollingTimer?.schedule(object : TimerTask() {
                override fun run() {
                    listener?.onEcPoll(config)
                }
            }, 0, config.polling_interval.toLong())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startPolling() {
        // After a pause or disconnect, needsReload is true and the reload fires at 0 ms; otherwise
        // it waits 30000 ms.
        scheduleReload(if (needsReload) 0 else 30 * 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopBcsvr() {
        client?.close()
        client = null
        connected = false
        // setValue rather than postValue, so needsReload reads true right after the pause; it must
        // run on the main thread, where lifecycle events are dispatched.
        needReloadState.value = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopPollingTimers() {
        cancelReloadTimer()
        cancelEcPolling()
        cancelKeepAlive()
    }
}
