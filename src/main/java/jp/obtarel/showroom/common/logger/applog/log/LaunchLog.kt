/*
 * Launch action on the service target. Its payload is filled by chained setters, each writing one
 * key and returning this, so calling a setter twice overwrites the earlier value.
 */
package jp.obtarel.showroom.common.logger.applog.log

import android.content.Context
import androidx.core.app.NotificationManagerCompat
class LaunchLog(pageId: String) : ActionLog(pageId, ACTION_TYPE_LAUNCH, TARGET_TYPE_SERVICE, 0) {
    fun setLaunchType(launchType: String): LaunchLog {
        payload[KEY_LAUNCH_TYPE] = launchType
        return this
    }

    fun setPath(path: String): LaunchLog {
        payload[KEY_PATH] = path
        return this
    }

    /**
     * Writes ON or OFF from the system's notification-enabled state at the time of this call.
     */
    fun setPushNotificationSetting(context: Context): LaunchLog {
        payload[KEY_PUSH_NOTIFICATION_SETTING] =
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) "ON" else "OFF"
        return this
    }

    fun setRoomId(roomId: Int): LaunchLog {
        payload[KEY_ROOM_ID] = roomId
        return this
    }
}
