/*
 * Ties a live room's broadcast socket to a lifecycle, routes each incoming frame to a stream
 * chosen by its "t" field, and runs periodic timers that call back into Callbacks. onResume opens
 * the socket from liveInfo and starts the fan-state and room-config timers; onPause closes the
 * socket and cancels every timer. A reload-pending flag starts false. It turns true on disconnect
 * or on a reported connection drop, and the fan-state timer clears it once a client exists. Timers
 * only start while active is true, and their callbacks run on java.util.Timer background threads.
 */
package app.room.ui

import analytics.AppLogger
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.livedata.EventLiveData
import app.net.SocketConnection
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class LiveRoomConnector : DefaultLifecycleObserver {

    /**
     * Must be set before connectClient; without it no socket is opened.
     */
    var liveInfo: LiveInfo? = null
    private var client: SocketConnection? = null

    private var roomConfigTimer: Timer? = null
    var roomConfig: EcRoomConfig? = null

    /** ライブのリロード要求を送るためのTimerTask */
    private var fanStateTimer: Timer? = null

    private var heartbeatTimer: Timer? = null

    /**
     * Set when a socket is opened and cleared only by disconnect; a reported drop does not clear
     * it.
     */
    private var connected = false

    /**
     * Gates every timer start; connectClient ignores it.
     */
    var active = false

    interface Callbacks {
        fun onReloadRequested(needReloadLiveInfo: Boolean)
        fun sendHeartbeat()
        fun pollRoomConfig(config: EcRoomConfig)
    }

    /**
     * Nullable, so a timer firing with no listener does nothing.
     */
    var callbacks: Callbacks? = null

    val reloadPending: LiveData<Boolean>
        get() {
            return reloadPending_
        }
    private val reloadPending_ = EventLiveData<Boolean>()

    private val typeOneEvents_ = EventLiveData<BcsvrRes>()
    val typeOneEventFlow: LiveData<BcsvrRes>
        get() {
            return typeOneEvents_
        }

    private val typeTwoEvents_ = EventLiveData<BcsvrRes>()
    val typeTwoEventFlow: LiveData<BcsvrRes>
        get() {
            return typeTwoEvents_
        }

    private val typeThreeEvents_ = EventLiveData<BcsvrRes>()
    val typeThreeEventFlow: LiveData<BcsvrRes>
        get() {
            return typeThreeEvents_
        }

    private val typeFourEvents_ = EventLiveData<BcsvrRes>()
    val typeFourEventFlow: LiveData<BcsvrRes>
        get() {
            return typeFourEvents_
        }

    private val typeFiveEvents_ = EventLiveData<BcsvrRes>()

    private val typeEightEvents_ = EventLiveData<BcsvrRes>()
    val typeEightEventFlow: LiveData<BcsvrRes>
        get() {
            return typeEightEvents_
        }

    private val typeNineEvents_ = EventLiveData<BcsvrRes>()
    val typeNineEventFlow: LiveData<BcsvrRes>
        get() {
            return typeNineEvents_
        }

    private val typeElevenEvents_ = EventLiveData<BcsvrRes>()
    val typeElevenEventFlow: LiveData<BcsvrRes>
        get() {
            return typeElevenEvents_
        }

    private val typeSeventeenEvents_ = EventLiveData<BcsvrRes>()
    val typeSeventeenEventFlow: LiveData<BcsvrRes>
        get() {
            return typeSeventeenEvents_
        }

    private val type103Events_ = EventLiveData<BcsvrRes>()
    val type103EventFlow: LiveData<BcsvrRes>
        get() {
            return type103Events_
        }

    private val type101Events_ = EventLiveData<BcsvrRes>()
    val type101EventFlow: LiveData<BcsvrRes>
        get() {
            return type101Events_
        }

    private val type401Events_ = EventLiveData<BcsvrRes>()
    private val type402Events_ = EventLiveData<BcsvrRes>()

    private val type23Events_ = EventLiveData<BcsvrRes>()
    val type23EventFlow: LiveData<BcsvrRes>
        get() {
            return type23Events_
        }

    private val type1001Events_ = EventLiveData<BcsvrRes>()
    val type1001EventFlow: LiveData<BcsvrRes>
        get() {
            return type1001Events_
        }

    /**
     * Held as fields so the same listener instances are attached to each new SocketConnection.
     */
    private var messageListener: SocketConnection.MessageListener = SocketConnection.MessageListener { dispatchMessage(it) }

    private var stateListener: SocketConnection.StateListener = SocketConnection.StateListener { onConnectionStateChanged(it) }

    /**
     * Seeds the flag so isReloadPending starts false before any connection.
     */
    init {
        reloadPending_.dispatch(false)
    }

    /**
     * Parses one socket frame, and "t" picks the stream. Unknown types are dropped. A frame that is
     * not JSON or has no integer "t" is logged and discarded, never rethrown.
     */
    private fun dispatchMessage(message: String) {
        try {
            val jsonObject = JSONObject(message)
            // Wraps the frame before reading "t", so observers receive both the parsed object and
            // the original text.
            val bcSVRRes = BcsvrRes(jsonObject, message)
            val type = jsonObject.getInt("t")
            when (type) {
                1 -> {
                    typeOneEvents_.dispatch(bcSVRRes)
                    return
                }
                2 -> {
                    typeTwoEvents_.dispatch(bcSVRRes)
                    return
                }
                3 -> {
                    typeThreeEvents_.dispatch(bcSVRRes)
                    return
                }
                4 -> {
                    typeFourEvents_.dispatch(bcSVRRes)
                    return
                }
                5 -> {
                    typeFiveEvents_.dispatch(bcSVRRes)
                    return
                }
                8 -> {
                    typeEightEvents_.dispatch(bcSVRRes)
                    return
                }
                9 -> {
                    typeNineEvents_.dispatch(bcSVRRes)
                    return
                }
                11 -> {
                    typeElevenEvents_.dispatch(bcSVRRes)
                    return
                }
                17 -> {
                    typeSeventeenEvents_.dispatch(bcSVRRes)
                    return
                }
                101 -> {
                    type101Events_.dispatch(bcSVRRes)
                    return
                }
                1001 -> {
                    type1001Events_.dispatch(bcSVRRes)
                    return
                }
                103 -> {
                    type103Events_.dispatch(bcSVRRes)
                    return
                }
                104 -> {
                    type103Events_.dispatch(bcSVRRes)
                    return
                }
                401 -> {
                    type401Events_.dispatch(bcSVRRes)
                    return
                }
                402 -> {
                    type402Events_.dispatch(bcSVRRes)
                    return
                }
                // The collaboration frames (22 battle invite, 23 battle accept, 24 battle reject,
                // 25 partner entered, 26 partner muted, 27 battle ranking, 28 partner left) share
                // one stream, as 103 and 104 do; observers tell them apart by "t".
                22, 23, 24, 25, 26, 27, 28 -> {
                    type23Events_.dispatch(bcSVRRes)
                }
                else -> {
                }
            }
        } catch (e: JSONException) {
            AppLogger.logFormatted("bcsvr JSON parse error : $message")
        }
    }

    private fun onConnectionStateChanged(connected: Boolean) {
        // Only a drop is acted on; a report of being connected leaves the flag for the fan-state
        // timer to clear.
        if (!connected) {
            reloadPending_.dispatch(true)
        }
    }

    fun cancelRoomConfigTimer() {
        roomConfigTimer?.cancel()
        roomConfigTimer = null
    }

    fun cancelFanStateTimer() {
        fanStateTimer?.cancel()
        fanStateTimer = null
    }

    /**
     * Each cancel nulls its field, so repeated calls do nothing further and the start methods can
     * create fresh timers.
     */
    fun cancelAllTimers() {
        cancelFanStateTimer()
        cancelRoomConfigTimer()
        cancelHeartbeatTimer()
    }

    fun cancelHeartbeatTimer() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }

    /**
     * Reads the current flag value and treats an unset value as false.
     */
    val isReloadPending: Boolean
        get() = reloadPending.value ?: false

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Disconnecting here marks a reload as pending, so the next onResume schedules the
        // fan-state check with no delay.
        disconnect()
        cancelAllTimers()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Order matters: connectClient first runs disconnect, which sets the pending flag, so
        // scheduleFanStateCheck then picks a 0 ms delay. Example: resume with liveInfo set and no
        // open socket, flag becomes true, the first fan-state run fires at once, then every 30 000
        // ms.
        connectClient()
        scheduleFanStateCheck()
        startRoomConfigPolling()
    }

    fun connectClient() {
        val liveInfo = this.liveInfo ?: return
        // An already-open client is kept; the early return avoids replacing it.
        if (connected) {
            return
        }
        // Clears any leftover client and marks a reload as pending before the new socket is built.
        disconnect()
        val connection = SocketConnection(
            liveInfo.bcsvr_host,
            liveInfo.bcsvr_port,
            liveInfo.bcsvr_key
        )
        connection.setMessageListener(messageListener)
        connection.setStateListener(stateListener)
        connection.open()
        client = connection
        // Set right after open(), without waiting for a state report.
        connected = true
    }

    fun startRoomConfigPolling() {
        if (!active) {
            return
        }
        // The config is captured now, so a later change to roomConfig only takes effect on the
        // next call.
        val config = roomConfig ?: return
        cancelRoomConfigTimer()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                callbacks?.pollRoomConfig(config)
            }
        }, 0, config.polling_interval.toLong())

        roomConfigTimer = timer
    }

    fun scheduleFanStateCheck() {
        // No delay when a reload is already pending; otherwise the first check waits one 30 000 ms
        // period.
        val initialDelay = if (isReloadPending) {
            0L
        } else 30_000L
        startFanStateTimer(initialDelay)
    }

    fun startFanStateTimer(delay: Long) {
        if (!active) {
            return
        }
        // Replacing the timer keeps a single fan-state task running.
        cancelFanStateTimer()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Passes the pending flag as read when the task fires. Example: after a disconnect
                // the flag is true, so the callback gets true, and the flag is then cleared if a
                // client exists.
                callbacks?.onReloadRequested(reloadPending.value ?: false)
                // With no client the flag stays true, so every later run keeps passing true.
                if (client != null) {
                    reloadPending_.dispatch(false)
                }
            }
        }, delay, 30_000L)
        fanStateTimer = timer
    }

    fun startHeartbeat() {
        if (!active) {
            return
        }
        // Unlike the other timers, a running heartbeat is left alone rather than restarted.
        if (heartbeatTimer != null) {
            return
        }
        cancelHeartbeatTimer()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                callbacks?.sendHeartbeat()
            }
        }, 0, 10 * 1000L)
        heartbeatTimer = timer
    }

    fun disconnect() {
        client?.close()
        client = null
        connected = false
        // Marks a reload as pending even when no client was open.
        reloadPending_.setValue(true)
    }
}
