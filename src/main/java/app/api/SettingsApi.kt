/*
 * Declares argument-free suspending calls for service settings and avatar server settings, each
 * wrapped in ApiResult.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings

/**
 * App settings and service configuration APIs.
 */
interface SettingsApi {
    suspend fun fetchServiceSettings(): ApiResult<ServiceSettings>

    suspend fun fetchAvatarServerSettings(): ApiResult<AvatarServerSettings>
}
