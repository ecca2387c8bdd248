package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings
import kotlinx.coroutines.flow.SharedFlow

interface ServiceSettingRepository {
    var avatarServerSettings: AvatarServerSettings
    var serviceSettings: ServiceSettings
    fun getServiceSettingFlow(): SharedFlow<ServiceSetting>
    /**
     * refresh defaults to false; results arrive through getServiceSettingFlow, not a return value.
     */
    suspend fun load(refresh: Boolean = false)
}
