/*
 * Buffers timestamped debug log lines per app ID and uploads them in byte-limited messages through
 * AdfurikunEventTracker.sendDebugLog. setDebugLogEventInfo stores each app's GetInfo, reads the
 * enable flag and limits from its ad info, and starts or stops a background HandlerThread whose
 * Runnable calls sendDebugLogEvent every 10 seconds. The drain empties the shared buffer under its
 * lock, and lines for an app ID with no stored GetInfo are dropped.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

internal object AdfurikunDebugLogEventManager {

    private var handler: Handler? = null
    /**
     * Stays null until ad info is seen, then becomes true or false; addDebugLogEvent refuses lines
     * only on false, so lines logged before configuration are kept.
     */
    private var debugLogEnabled: Boolean? = null
    private var debugLogMaxLength = 4096
    private var debugLogSendOnlyWifi = 1

    private val getInfoMap = Collections.synchronizedMap(HashMap<String, GetInfo>())
    private val debugLogMap = Collections.synchronizedMap(HashMap<String, ArrayList<String>>())

    fun setDebugLogEventInfo(getInfo: GetInfo) {
        try {
            getInfoMap[getInfo.appId] = getInfo

            getInfo.adInfo?.let { adInfo ->
                debugLogEnabled = adInfo.adInfoEventMap.containsKey(AdInfoEvent.EventType.DEBUG.key)
                        && adInfo.adInfoEventMap[AdInfoEvent.EventType.DEBUG.key]?.isValid() == 1

                // The byte limit and Wi-Fi flag are global, so the last configured app's values
                // apply to every app.
                debugLogMaxLength = adInfo.adInfoConfig.debugLogMaxLength
                debugLogSendOnlyWifi = adInfo.adInfoConfig.debugLogSendOnlyWifi
            }

            // Cancelling first keeps a single pending send task when several apps are configured.
            handler?.removeCallbacks(periodicSendTask)

            if (debugLogEnabled == true) {
                getHandler()?.postDelayed(periodicSendTask, 10000)
            } else {
                debugLogMap.clear()
                // Quitting ends the handler thread; nulling the handler makes getHandler start a
                // new thread on the next enable.
                handler?.looper?.quit()
                handler = null
            }
        } catch (ignored: Exception) {
        }
    }

    fun addDebugLogEvent(appId: String?, log: String) {
        if (debugLogEnabled == false) {
            return
        }
        if (appId == null) {
            return
        }

        try {
            if (appId.isBlank()) {
                return
            }

            // The explicit lock turns creating the list and appending the line into one step
            // against the drain in sendDebugLogEvent.
            synchronized(debugLogMap) {
                if (!debugLogMap.containsKey(appId)) {
                    debugLogMap[appId] = ArrayList()
                }

                // ログ出力用日時変換フォーマット
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                debugLogMap[appId]?.add(sdf.format(Date()) + " " + log)
            }

        } catch (ignored: Exception) {
        }
    }

    private fun getHandler(): Handler? {
        if (handler == null) {
            val handlerThread = HandlerThread("AdfurikunDebugLogEventManager")
            handlerThread.start()
            handler = Handler(handlerThread.looper)
        }
        return handler
    }

    private fun utf8ByteLength(text: String): Int {
        return text.toByteArray(Charsets.UTF_8).size
    }

    fun sendDebugLogEvent() {
        try {
            if (debugLogMap.isEmpty()) {
                return
            }
            if (debugLogEnabled != true) {
                return
            }

            val mapTmp = HashMap<String, ArrayList<String>>()

            synchronized(debugLogMap) {
                if (debugLogSendOnlyWifi != 1 ||
                    Util.getConnectionState(AdfurikunSdk.connectivityManager) == ConnectivityManager.TYPE_WIFI
                ) {
                    // wifi接続の場合 または onlyWifi=1以外の場合 debugLogMapをmapTmpへコピーし、debugLogMapクリア
                    mapTmp.putAll(debugLogMap)
                }
                // The buffer is cleared either way, so lines gathered off Wi-Fi in Wi-Fi-only mode
                // are discarded, not kept for later.
                debugLogMap.clear()
            }

            if (mapTmp.isEmpty()) {
                return
            }
            mapTmp.forEach { (key, logList) ->
                getInfoMap[key]?.let { ai ->

                    val message = StringBuilder()
                    val br = System.getProperty("line.separator")

                    logList.forEachIndexed { index, str ->
                        if (index != logList.size - 1) {
                            // 最大長を超える場合はそこまでの内容を送信してバッファを空にする
                            if (debugLogMaxLength < utf8ByteLength(message.toString()) + utf8ByteLength(str)) {
                                AdfurikunEventTracker.sendDebugLog(ai, message.toString())
                                message.clear()
                                message.append(str).append(br)
                            } else {
                                message.append(str).append(br)
                            }
                        } else {
                            // The last line gets no separator and is sent with whatever is
                            // buffered, without a size check.
                            message.append(str)
                            AdfurikunEventTracker.sendDebugLog(ai, message.toString())
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    // 10秒ごとにデバッグログを送信する
    private val periodicSendTask: Runnable = object : Runnable {
        override fun run() {
            sendDebugLogEvent()
            getHandler()?.removeCallbacks(this)
            // Rescheduling after each run gives a fixed 10-second cycle until setDebugLogEventInfo
            // cancels it.
            getHandler()?.postDelayed(this, 10000)
        }
    }
}
