package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.AvatarServerSettings
import jp.obtarel.showroom.data.source.remote.net.value.ServiceSettings

/**
 * Pairs both settings so ServiceSettingRepository emits them in one value.
 * Emitted by load only once both parts are non-null.
 */
data class ServiceSetting(
    val service: ServiceSettings,
    val avatar: AvatarServerSettings,
)
