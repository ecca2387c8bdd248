// Stand-in for the Adfurikun SDK's RTB tracking URL lists (the SDK core is not in the project): read from the RTB content JSON, one URL list per event.
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONObject

/**
 * Each list stays null unless its key is in the parsed JSON. The end card reader and the video
 * reader fill separate fields.
 */
internal data class RtbTracking(
    var creativeView: List<String>? = null,
    var click: List<String>? = null,
    var mute: List<String>? = null,
    var unMute: List<String>? = null,
    var pause: List<String>? = null,
    var resume: List<String>? = null,
    var skip: List<String>? = null,
    var loaded: List<String>? = null,
    var start: List<String>? = null,
    var complete: List<String>? = null,
    var close: List<String>? = null,
    var clickVideo: List<String>? = null
) {
    companion object {
        /**
         * A missing key or a value that isn't an array gives null, not an empty list. Elements are
         * read with optString, so entries that aren't strings turn into their string form.
         */
        private fun urls(json: JSONObject, key: String): List<String>? =
            json.optJSONArray(key)?.let { array -> (0 until array.length()).map { array.optString(it) } }

        fun getRtbTrackingEndCard(jsonString: String?): RtbTracking {
            val json = parse(jsonString) ?: return RtbTracking()
            // The end card reads only the creativeView and click keys.
            return RtbTracking(creativeView = urls(json, "creativeView"), click = urls(json, "click"))
        }

        fun getRtbTrackingVideo(jsonString: String?): RtbTracking {
            val json = parse(jsonString) ?: return RtbTracking()
            // Several JSON keys differ from the field names: "unmute" fills unMute, "closeLinear"
            // fills close and "click" fills clickVideo.
            return RtbTracking(
                mute = urls(json, "mute"), unMute = urls(json, "unmute"), pause = urls(json, "pause"),
                resume = urls(json, "resume"), skip = urls(json, "skip"), loaded = urls(json, "loaded"),
                start = urls(json, "start"), complete = urls(json, "complete"), close = urls(json, "closeLinear"),
                clickVideo = urls(json, "click")
            )
        }

        /**
         * Null, blank or malformed text yields null, which makes both readers return a RtbTracking
         * with every list null.
         */
        private fun parse(jsonString: String?): JSONObject? =
            if (jsonString.isNullOrBlank()) null else try { JSONObject(jsonString) } catch (e: Exception) { null }
    }
}
