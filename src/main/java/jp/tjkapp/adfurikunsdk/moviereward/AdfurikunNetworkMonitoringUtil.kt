/*
 * Starts an optional network monitoring library by reflection, at most once per process, when
 * server settings allow it. start checks the enable flag, a minimum SDK version and a sampling
 * percentage, then records the outcome in started so that no later call decides again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import java.util.Random

internal object AdfurikunNetworkMonitoringUtil {
    const val NETWORK_MONITOR_CLASS_NAME =
        "jp.co.glossom.adfnetworkmonitoring.AdfNetworkMonitoring"
    /**
     * A null value means undecided, while true or false blocks all later calls; the early returns
     * for a null context or a disabled flag leave it null, so a later call can still decide.
     */
    private var started: Boolean? = null


    private fun isNetworkMonitorAvailable(): Boolean {
        return try {
            Class.forName(NETWORK_MONITOR_CLASS_NAME)
            true
        } catch (ignored: ClassNotFoundException) {
            false
        }
    }

    /**
     * Compares dot-separated numbers part by part, treating missing or non-numeric parts as 0:
     * "4.4" equals "4.4.0", and "4.10" is greater than "4.9".
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    fun start(
        context: Context?,
        appId: String?,
        adfTrackingId: String?,
        adfSdkVersion: String?,
        enable: Int,
        minimumVersion: String,
        samplingRate: Int
    ) {
        // 一度でも判定済みの場合 または context が null の場合 または無効の場合は何もしない
        if (started != null || context == null || enable != 1) {
            return
        }

        // minimumVersion is compared with "4.4.0" component by component, and a blank value means no
        // minimum. samplingRate is a percentage: 30 starts the library when nextInt(100) gives
        // 0–29.
        started = if ((minimumVersion.isBlank() || compareVersion("4.4.0", minimumVersion) >= 0) &&
            (samplingRate >= 100 || (samplingRate > 0 && samplingRate > Random().nextInt(100)))
        ) {
            // クラスが存在しない場合は起動しない 任意の例外を受け取った場合は何もしない
            try {
                if (isNetworkMonitorAvailable()) {
                    @Suppress("PrivateApi")
                    val cls = Class.forName(NETWORK_MONITOR_CLASS_NAME)
                    val method = cls.getMethod(
                        "initialize",
                        Context::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                    // The null receiver makes this a call to a static initialize method.
                    method.invoke(null, context, appId, adfTrackingId, adfSdkVersion)
                }
            } catch (ignored: Exception) {
            }
            // Set even when the class is absent or the call threw, so a start attempt is never
            // repeated.
            true
        } else {
            false
        }
    }
}
