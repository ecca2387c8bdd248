/*
 * Turns an RTB ad response JSON string into an RtbContent. It walks the top-level keys, hands the
 * video, endcard and ext.optout objects to their own parsers, and reads beacon, api, mtype,
 * expired_at and ad_values directly. Unknown keys are ignored. Any exception discards the whole
 * result as null rather than returning a partly filled object.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONException
import org.json.JSONObject

internal data class RtbContent(
        var beaconImpression: String? = null,
        var beaconExpired: String? = null,
        var apiWin: String? = null,
        var mType: String? = null,
        var video: RtbVideo? = null,
        var endCard: RtbEndCard? = null,
        var optOut: RtbExtOptOut? = null,
        var expiredAt: Int = 0,
        var adValues : HashMap<String, String>? = null
) {

    companion object {

        /**
         * Returns null for null or blank input. quality is used only by the video parser.
         */
        fun getRtbContent(jsonString: String?, quality: String = "high"): RtbContent? {
            if (jsonString.isNullOrBlank()) {
                return null
            }

            val content = RtbContent()

            try {
                val jsonOuter = JSONObject(jsonString)

                for (keyOuter in jsonOuter.keys()) {

                    when (keyOuter) {
                        "video" -> {
                            val videoRoot = jsonOuter.optJSONObject(keyOuter)
                            content.video = RtbVideo.getRtbVideo(videoRoot?.toString(), quality)
                        }
                        "endcard" -> {
                            val endcardRoot = jsonOuter.optJSONObject(keyOuter)
                            content.endCard = RtbEndCard.getRtbEndCard(endcardRoot?.toString())
                        }
                        "beacon" -> {
                            val beaconRoot = jsonOuter.optJSONObject(keyOuter)
                            if (beaconRoot != null) {
                                // The has() checks keep these fields null when a key is absent,
                                // because optString would otherwise store an empty string.
                                if (beaconRoot.has("impression")) content.beaconImpression = beaconRoot.optString("impression")
                                if (beaconRoot.has("expired")) content.beaconExpired = beaconRoot.optString("expired")
                            }
                        }
                        "expired_at" -> content.expiredAt = jsonOuter.optInt("expired_at")
                        "api" -> {
                            val apiRoot = jsonOuter.optJSONObject(keyOuter)
                            if (apiRoot != null && apiRoot.has("win")) {
                                content.apiWin = apiRoot.optString("win")
                            }
                        }
                        "mtype" -> content.mType = jsonOuter.optString(keyOuter)
                        "ext" ->  {
                            val extRoot = jsonOuter.optJSONObject(keyOuter)
                            // Only the nested optout object is read from ext, and other ext
                            // entries are ignored.
                            content.optOut = RtbExtOptOut.getRtbExtOptOut(extRoot?.optJSONObject("optout")?.toString())
                        }
                        "ad_values" -> {
                            // This branch uses getJSONObject, not optJSONObject, so an ad_values
                            // value that is not an object throws and the whole parse returns null.
                            val jsonMap =  jsonOuter.getJSONObject(keyOuter)
                            content.adValues = jsonToMap(jsonMap)
                        }
                    }
                }

            } catch (e: Exception) {
                return null
            }
            return content
        }

        /**
         * Copies entries one by one. A key whose getString throws a JSONException is skipped, so
         * the map can hold fewer keys than the object.
         */
        fun jsonToMap(json: JSONObject): HashMap<String, String> {
            var retMap = HashMap<String, String>()

            val keysItr = json.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                try {
                    retMap[key] = json.getString(key)
                } catch (e: JSONException) {
                    // 設定されていない場合がある
                }
            }
            return retMap
        }
    }

    /**
     * Returns false only when the video media URL, the end card resource and the opt-out URL are
     * all null or blank. For example, a response with only a non-blank endcard resource gives
     * true.
     */
    val hasMediaResources: Boolean
        get() {
            if ((video?.media?.url.isNullOrBlank()) &&
                    (endCard?.resource.isNullOrBlank()) &&
                    (optOut?.url.isNullOrBlank()) ) {
                return false
            }
            return true
        }
}
