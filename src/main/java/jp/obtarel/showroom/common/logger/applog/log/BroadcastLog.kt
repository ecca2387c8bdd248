/*
 * Logs a radio broadcast action on a live. The enum's string becomes the action type and the live
 * id becomes the target id. The room id, plus the recommended image URL when one is given, go into
 * the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class BroadcastLog(action: ActionType, liveId: Int, roomId: Int, recommendImageUrl: String?) :
    ActionLog(
        "broadcast.room",
        action.value,
        TARGET_TYPE_LIVE,
        liveId
    ) {
    enum class ActionType(val value: String) {
        START_RADIO("broadcast.start_radio"),
        SWITCH_TO_RADIO_MODE("broadcast.switch_radio"), CHANGE_RADIO_IMAGE_WHILE_BROADCASTING(
            "broadcast.change_radio_image"
        )
    }

    init {
        payload[KEY_ROOM_ID] = roomId
        if (recommendImageUrl != null) {
            payload[KEY_RECOMMEND_IMAGE_URL] = recommendImageUrl
        }
    }
}
