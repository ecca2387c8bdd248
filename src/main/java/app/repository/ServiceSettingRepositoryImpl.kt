/*
 * Keeps service settings and avatar server settings in memory, mirrors each as JSON in
 * preferences, and publishes the two together as a ServiceSetting on a replaying shared flow. load
 * runs both fetches concurrently and emits once both have returned. Each fetch returns the
 * in-memory value when refresh is false and one exists. Otherwise it calls the settings API and
 * either stores the result or falls back to the JSON saved earlier.
 */
package app.repository

import analytics.AppLogger
import app.api.SettingsApi
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import jp.obtarel.showroom.pref.JsonPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

internal class ServiceSettingRepositoryImpl(
    private val jsonPref: JsonPref,
    private val dataSource: SettingsApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : ServiceSettingRepository {
    /**
     * A replay of one hands each new collector the latest ServiceSetting, and dropping the oldest
     * on overflow means the emit in load never suspends waiting for slow collectors.
     */
    private val mutableSettingsFlow = MutableSharedFlow<ServiceSetting>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val settingsFlow: SharedFlow<ServiceSetting> = mutableSettingsFlow

    private var serviceSettingsValue: ServiceSettings? = null

    override val serviceSettingFlow: SharedFlow<ServiceSetting> get() = settingsFlow

    override var serviceSettings: ServiceSettings?
        get() = serviceSettingsValue
        set(value) {
            // Serialization or preference failures are logged and swallowed, so the in-memory
            // value below is still updated even when the stored JSON was not.
            try {
                if (value == null) jsonPref.serviceSettingsJson().remove()
                else jsonPref.serviceSettingsJson().put(mapper.writeValueAsString(value))
            } catch (ex: Exception) {
                AppLogger.logError(ex)
            }
            serviceSettingsValue = value
        }

    private var avatarServerSettingsValue: AvatarServerSettings? = null
    override var avatarServerSettings: AvatarServerSettings?
        get() = avatarServerSettingsValue
        set(value) {
            // Same pattern as serviceSettings: null removes the stored JSON, other values
            // overwrite it, and errors are only logged.
            try {
                if (value == null) jsonPref.avatarServerSettingsJson().remove()
                else jsonPref.avatarServerSettingsJson().put(mapper.writeValueAsString(value))
            } catch (ex: Exception) {
                AppLogger.logError(ex)
            }
            avatarServerSettingsValue = value
        }

    override suspend fun load(refresh: Boolean) {
        coroutineScope {
            // Both settings are fetched concurrently.
            val deferredService = async {
                fetchServiceSettings(refresh)
            }
            val deferredAvatar = async {
                fetchAvatarServerSettings(
                    refresh
                )
            }
            // Awaiting both inside coroutineScope means a failure in either fetch cancels the
            // other and skips the emit. For example, with service settings cached and refresh
            // false, only the avatar call reaches the network before the pair is emitted.
            mutableSettingsFlow.emit(
                ServiceSetting(
                    deferredService.await(),
                    deferredAvatar.await()
                )
            )
        }
    }

    private suspend fun fetchAvatarServerSettings(refresh: Boolean): AvatarServerSettings {
        // Without refresh, a value already in memory skips the network call entirely.
        if (!refresh && avatarServerSettingsValue != null)
            return avatarServerSettingsValue!!

        when (val result = dataSource.fetchAvatarServerSettings()) {
            // On failure, fall back to the settings cached in preferences.
            is ApiResult.Error -> withContext(ioDispatcher) {
                avatarServerSettingsValue = mapper.readValue(jsonPref.avatarServerSettingsJson().get(), object : TypeReference<AvatarServerSettings>() {})
            }
            is ApiResult.Success -> {
                // Assigns the backing field directly instead of going through the setter, so an
                // exception while serializing or storing below is not caught here and propagates
                // out of load.
                avatarServerSettingsValue = result.data
                withContext(ioDispatcher) {
                    jsonPref.avatarServerSettingsJson().put(mapper.writeValueAsString(result.data))
                }
            }
        }
        return avatarServerSettingsValue!!
    }

    private suspend fun fetchServiceSettings(refresh: Boolean): ServiceSettings {
        // Applies the same cache check, API call and preference fallback as the avatar fetch, here
        // to service settings.
        if (!refresh && serviceSettingsValue != null)
            return serviceSettingsValue!!

        when (val result = dataSource.fetchServiceSettings()) {
            // On failure, fall back to the settings cached in preferences.
            is ApiResult.Error -> withContext(ioDispatcher) {
                serviceSettingsValue = mapper.readValue(jsonPref.serviceSettingsJson().get(), object : TypeReference<ServiceSettings>() {})
            }
            is ApiResult.Success -> {
                serviceSettingsValue = result.data
                withContext(ioDispatcher) {
                    jsonPref.serviceSettingsJson().put(mapper.writeValueAsString(result.data))
                }
            }
        }
        return serviceSettingsValue!!
    }
}
