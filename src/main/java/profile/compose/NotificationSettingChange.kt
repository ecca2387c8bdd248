package profile.compose

/**
 * A switch change on the notification setting screen; apiValue is the status sent to
 * room/update_push_send_status.
 */
enum class NotificationSettingChange(val apiValue: String) {
    ON_ON_LIVE("on_live_on"),
    OFF_ON_LIVE("on_live_off"),
    ON_FAN_ROOM("fan_room_on"),
    OFF_FAN_ROOM("fan_room_off"),
}
