/*
 * Implements SettingsApi by fetching service settings and avatar-server settings from ShowroomApi.
 * Both methods take the same path: they switch to ioDispatcher and wrap one API call in result
 * with the shared mapper to produce the ApiResult.
 */
package app.remote

import app.api.SettingsApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ServiceSettingNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : SettingsApi {
    override suspend fun fetchServiceSettings(): ApiResult<ServiceSettings> = withContext(ioDispatcher) {
        result(mapper) { api.fetchServiceSettings() }
    }

    /**
     * Shares no state with fetchServiceSettings, so the two can be called in any order.
     */
    override suspend fun fetchAvatarServerSettings(): ApiResult<AvatarServerSettings> = withContext(ioDispatcher) {
        result(mapper) { api.fetchAvatarServerSettings() }
    }
}
