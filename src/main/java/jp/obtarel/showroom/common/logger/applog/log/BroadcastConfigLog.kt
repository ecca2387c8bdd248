/*
 * Logs a broadcast configuration action for a room, and can only be created through Builder.
 * Builder seeds default broadcast status, function and value entries. build hands that map to the
 * private constructor, which copies every entry into the inherited payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable

class BroadcastConfigLog private constructor(
    roomId: Int,
    payload: HashMap<String, Serializable>?,
) : ActionLog(PAGE_ID, ACTION_TYPE, TARGET_TYPE, roomId) {
    /**
     * The parameter shadows the inherited map, so this.payload is required here. A null map leaves
     * the payload empty.
     */
    init {
        payload?.let {
            for ((key, value) in payload) {
                this.payload[key] = value
            }
        }
    }

    class Builder(private val roomId: Int) {
        private val payload = HashMap<String, Serializable>()

        init {
            payload[KEY_BROADCAST_STATUS] = VALUE_OFF
            payload[KEY_FUNCTION] = "unknown"
            payload[KEY_VALUE] = VALUE_OFF
        }

        fun build() = BroadcastConfigLog(roomId, payload)
    }

    companion object {
        private const val PAGE_ID = "broadcast.room"
        private const val ACTION_TYPE = "broadcast"
        private const val TARGET_TYPE = "broadcast.config"
        private const val KEY_BROADCAST_STATUS = "broadcast_status"
        private const val KEY_FUNCTION = "function"
        private const val KEY_VALUE = "value"
        private const val VALUE_OFF = "OFF"
        private const val VALUE_ON = "ON"
    }
}
