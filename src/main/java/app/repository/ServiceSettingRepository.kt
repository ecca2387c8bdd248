package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import kotlinx.coroutines.flow.SharedFlow

interface ServiceSettingRepository {
    var avatarServerSettings: AvatarServerSettings?
    var serviceSettings: ServiceSettings?
    val serviceSettingFlow: SharedFlow<ServiceSetting>
    /**
     * refresh defaults to false; results arrive through serviceSettingFlow, not a return value.
     * With refresh false, settings already in memory are reused. With true, both are fetched
     * again.
     */
    suspend fun load(refresh: Boolean = false)
}
