/*
 * Builds a LaunchLog from a launch URI's path and its launch_type and room_id parameters, and adds
 * the push notification setting read through the context.
 */
package app.navigation.usecase

import android.content.Context
import android.net.Uri
import jp.obtarel.showroom.common.logger.applog.log.LaunchLog

class LaunchLogFactoryImpl(
    private val context: Context,
) : LaunchLogFactory {
    override fun create(uri: Uri?): LaunchLog {
        val launchType = uri?.getQueryParameter("launch_type").orEmpty()
        val path = uri?.path.orEmpty()
        // A missing, null or non-numeric room_id all become 0; for example, "abc" throws
        // NumberFormatException, which runCatching turns into 0.
        val roomId = runCatching {
            (uri?.getQueryParameter("room_id") ?: "0").toInt()
        }.getOrDefault(0)
        return LaunchLog("").apply {
            setLaunchType(launchType)
            setPath(path)
            setRoomId(roomId)
            setPushNotificationSetting(context)
        }
    }
}
