package app.config

import com.google.android.gms.tasks.Task
import jp.obtarel.showroom.R
import kl.j_2
import kl.l_2
import analytics.AppLogger

class RemoteConfig {

    private val remoteConfig: j_2

    /**
     * Settings and defaults are applied once, when the single instance is built.
     */
    init {
        val configSetting = l_2.b_2()
            .e(3600L)
            .c()

        remoteConfig = j_2.m().apply {
            t(configSetting)
            v(R.xml.remote_config_defaults)
        }
    }

    fun getString(key: String): String {
        return remoteConfig.q(key)
    }

    /**
     * Returns before the fetch finishes; the listeners only log the outcome.
     */
    fun fetch() {
        AppLogger.log("Firebase remote config fetch executed")

        // A failed fetch is logged by both listeners: as a failed completion, then with its
        // exception.
        remoteConfig.i()
            .addOnCompleteListener { task ->
                onFetchComplete(task)
            }
            .addOnFailureListener { exception ->
                onFetchFailure(exception)
            }
    }

    fun getBoolean(key: String): Boolean = remoteConfig.k(key)

    fun getLong(key: String): Long = remoteConfig.o(key)

    companion object {

        private var instance: RemoteConfig? = null

        @JvmStatic
        fun getInstance(): RemoteConfig {
            // Builds the instance on the first call and returns the same one afterwards.
            return when (val current = instance) {
                null -> RemoteConfig().also {
                    instance = it
                }
                else -> current
            }
        }

        private fun onFetchComplete(task: Task<*>) {
            AppLogger.log("Firebase remote config fetch completed")

            if (task.isSuccessful) {
                AppLogger.log("Firebase remote config fetch success")
            } else {
                AppLogger.log("Firebase remote config fetch failed")
            }
        }

        private fun onFetchFailure(e: Exception) {
            AppLogger.log("Firebase remote config fetch failed")
            AppLogger.logError(e)
        }
    }
}
