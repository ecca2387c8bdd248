/*
 * Wraps one Firebase Remote Config client behind a lazily created shared instance. The constructor
 * sets a one-hour minimum fetch interval and the bundled XML defaults, so the getters return those
 * defaults until a fetched config has been activated. fetch() starts fetchAndActivate and only
 * logs the outcome without waiting, so values read right after calling it may still be the earlier
 * ones.
 */
package app.config

import com.google.android.gms.tasks.Task
import jp.obtarel.showroom.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import analytics.AppLogger

class RemoteConfig {

    private val remoteConfig: FirebaseRemoteConfig

    init {
        val configSetting = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()

        // Both settings calls are asynchronous and are not awaited; the client is stored at once.
        remoteConfig = FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(configSetting)
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    fun fetch() {
        AppLogger.logInfo("Firebase remote config fetch executed")

        // When the task fails, the complete listener logs the failure and the failure listener
        // logs it again along with the exception.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                onFetchComplete(task)
            }
            .addOnFailureListener { exception ->
                onFetchFailure(exception)
            }
    }

    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    fun getLong(key: String): Long = remoteConfig.getLong(key)

    companion object {

        private var instance: RemoteConfig? = null

        @JvmStatic
        fun getInstance(): RemoteConfig {
            return when (val current = instance) {
                null -> RemoteConfig().also {
                    instance = it
                }
                else -> current
            }
        }

        private fun onFetchComplete(task: Task<*>) {
            AppLogger.logInfo("Firebase remote config fetch completed")

            if (task.isSuccessful) {
                AppLogger.logInfo("Firebase remote config fetch success")
            } else {
                AppLogger.logInfo("Firebase remote config fetch failed")
            }
        }

        private fun onFetchFailure(e: Exception) {
            AppLogger.logInfo("Firebase remote config fetch failed")
            AppLogger.logError(e)
        }
    }
}
