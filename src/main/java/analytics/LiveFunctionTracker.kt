/*
 * Sends two Adjust events about live-stream functions, a menu event and a picture-in-picture
 * event. Both carry the setting id held in this object, along with the room and live ids.
 * setSettingId must run before the senders for its value to appear; until then the initial value
 * is sent.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object LiveFunctionTracker {

    /**
     * Shared by both senders and kept until replaced by setSettingId.
     */
    private var settingId: String = ""

    @JvmStatic
    fun sendMenuEvent(roomId: Int, liveId: Int, type: String) {
        val adjustEvent = AdjustEvent("qpjcy3")
        adjustEvent.addCallbackParameter("category", "live_menu")
        adjustEvent.addCallbackParameter("page_id", "live_function")
        adjustEvent.addCallbackParameter("setting_id", settingId)
        adjustEvent.addCallbackParameter("type", type)
        adjustEvent.addCallbackParameter("room_id", roomId.toString())
        adjustEvent.addCallbackParameter("live_id", liveId.toString())
        Adjust.trackEvent(adjustEvent)
    }

    fun setSettingId(settingId: String) {
        this.settingId = settingId
    }

    @JvmStatic
    fun sendPipEvent(roomId: Int, liveId: Int, type: String, timeStamp: Long, isOn: Boolean) {
        val adjustEvent = AdjustEvent("nzsp6r")
        adjustEvent.addCallbackParameter("category", "live_pip")
        adjustEvent.addCallbackParameter("page_id", "pip_function")
        adjustEvent.addCallbackParameter("setting_id", settingId)
        adjustEvent.addCallbackParameter("function", "pip")
        adjustEvent.addCallbackParameter("type", type)
        // The value is "1" only when type is exactly "pip_on", whatever isOn says.
        adjustEvent.addCallbackParameter("value", if (type == "pip_on") "1" else "0")
        // isOn picks only the parameter name. The same timeStamp goes under timestamp_start when
        // on, and timestamp_stop when off.
        adjustEvent.addCallbackParameter(
            if (isOn) "timestamp_start" else "timestamp_stop",
            timeStamp.toString()
        )
        adjustEvent.addCallbackParameter("room_id", roomId.toString())
        adjustEvent.addCallbackParameter("live_id", liveId.toString())
        Adjust.trackEvent(adjustEvent)
    }

}
