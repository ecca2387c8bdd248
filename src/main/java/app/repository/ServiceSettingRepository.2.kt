package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import kotlinx.coroutines.flow.SharedFlow

interface ServiceSettingRepository {
    /**
     * With refresh false, settings already in memory are reused. With true, both are fetched
     * again.
     */
    suspend fun load(refresh: Boolean)
    val serviceSettingFlow: SharedFlow<ServiceSetting>
    var serviceSettings: ServiceSettings?
    var avatarServerSettings: AvatarServerSettings?
}
