/*
 * Publishes one Boolean that is true while a wired headset is plugged in or a Bluetooth audio
 * output is present. When it becomes active it polls the AudioManager outputs for Bluetooth types
 * and registers a receiver for headset-plug broadcasts, and when it becomes inactive it
 * unregisters. Each source writes its own flag, then postConnectionState combines the flags and
 * setValue drops repeated values. The receiver only tracks the wired headset, so Bluetooth state
 * is refreshed only on activation or restart. One instance is shared through get().
 */
package jp.obtarel.showroom.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import app.util3.DeviceUtils
import java.lang.ref.WeakReference

class ConnectedAudioDeviceLiveData private constructor(context: Context) : LiveData<Boolean>() {

    // ⚡ Giảm thiểu việc giữ Instance
    private val contextRef = WeakReference(context.applicationContext)

    private var bluetoothConnected = false
    private var headsetPlugged = false

    private val bluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val bluetoothAdapter = bluetoothManager.adapter

    private var receiver: BroadcastReceiver? = null

    /**
     * Reads false until a value is first set, so callers never see null.
     */
    override fun getValue(): Boolean = super.getValue() ?: false

    /** Chỉ bắn event khi trạng thái thực sự thay đổi. */
    @MainThread
    override fun setValue(value: Boolean?) {
        // Because of this comparison, setting false on a fresh instance (stored null, read as
        // false) notifies no observers.
        if (getValue() == value) return
        super.setValue(value)
    }

    override fun onActive() {
        startMonitoring()
    }

    override fun onInactive() {
        stopMonitoring()
    }

    /**
     * Restart live data to ensure states (e.g. device connected) are updated.
     */
    fun restart() {
        // Stopping first clears the receiver, so the guard in registerHeadsetReceiver doesn't skip
        // registration, and Bluetooth outputs are polled again.
        stopMonitoring()
        startMonitoring()
    }

    private fun startMonitoring() {
        updateConnectionState()
        registerHeadsetReceiver()
    }

    private fun stopMonitoring() {
        unregisterHeadsetReceiver()
    }

    private fun registerHeadsetReceiver() {
        val context = contextRef.get() ?: return
        // Keeps a second receiver from being registered while one is already active.
        if (receiver != null) return

        receiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handleIntent(intent)
            }
        }

        val filter = IntentFilter().apply {
            addAction(android.content.Intent.ACTION_HEADSET_PLUG)
        }

        context.registerReceiver(receiver, filter)
    }

    private fun unregisterHeadsetReceiver() {
        val context = contextRef.get()
        // If the application context is gone, the receiver is dropped without unregistering.
        if (context != null) {
            val registeredReceiver = receiver ?: return
            context.unregisterReceiver(registeredReceiver)
        }
        receiver = null
    }

    private fun updateConnectionState() {
        var connected = false
        // With no adapter or Bluetooth off, the state is false even if Bluetooth outputs are
        // listed.
        if (bluetoothAdapter?.isEnabled == true) {
            connected = hasDeviceOfType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) or
                    hasDeviceOfType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)

            // BLE headsets count only when DeviceUtils reports Android 13 or later.
            if (DeviceUtils.isAndroid13OrLater()) {
                connected = connected or hasDeviceOfType(AudioDeviceInfo.TYPE_BLE_HEADSET)
            }
        }
        bluetoothConnected = connected

        postConnectionState()
    }

    private fun hasDeviceOfType(type: Int): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type == type }

    // bit 1: tai nghe có dây, bit 2: bluetooth
    private fun computeStateFlags(): Int {
        var flags = 0
        // Example: wired headset plus Bluetooth gives 1 or 2 = 3.
        if (headsetPlugged) flags = flags or 1
        if (bluetoothConnected) flags = flags or 2
        return flags
    }

    private fun postConnectionState() {
        val flags = computeStateFlags()
        // Any set bit gives true, e.g. flags 1 (wired only) or 2 (Bluetooth only).
        val shouldConnectToBluetooth = flags != 0
        setValue(shouldConnectToBluetooth)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        when (intent.action) {
            android.content.Intent.ACTION_HEADSET_PLUG -> {
                // No extras gives null and a missing key gives -1, and only state 1 counts as
                // plugged.
                val state = intent.extras?.getInt("state", -1)
                headsetPlugged = state == 1
            }
        }
        postConnectionState()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ConnectedAudioDeviceLiveData? = null

        fun get(context: Context): ConnectedAudioDeviceLiveData {
            // Built from the first caller's context; later calls return the same instance whatever
            // context they pass.
            if (instance == null) {
                instance = ConnectedAudioDeviceLiveData(context)
            }
            return instance!!
        }
    }
}
