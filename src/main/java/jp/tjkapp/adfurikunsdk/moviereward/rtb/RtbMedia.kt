/*
 * Parses one media rendition of a video ad from a JSON string, using the nested object named by
 * the quality argument. Parsing never throws. Blank input, a missing quality entry or bad JSON
 * leave the defaults: progressive delivery, zero width and height, and null strings.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONObject

internal data class RtbMedia(
    var url: String? = null,
    var delivery: String = "progressive",
    var mimeType: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var quality: String? = null) {
    companion object {
        fun getRtbMedia(jsonString: String?, quality: String): RtbMedia {
            val media = RtbMedia()
            if (jsonString.isNullOrBlank()) {
                return media
            }
            var jsonObject: JSONObject?
            try {
                jsonObject = JSONObject(jsonString)
                // A missing quality entry becomes an empty object, so the loop below does nothing.
                // For {"high":{"url":"v","width":1280}} with quality "high", the result has url v,
                // width 1280, height 0 and delivery progressive.
                val mediaObj = jsonObject.optJSONObject(quality) ?: JSONObject()
                val it: Iterator<*> = mediaObj.keys()
                while (it.hasNext()) {
                    val key = it.next() as String?
                    if (key != null) {
                        when (key) {
                            "url" -> {
                                media.url = mediaObj.optString(key)
                            }
                            "delivery" -> {
                                media.delivery = mediaObj.optString(key, "progressive")
                            }
                            "mimetype" -> {
                                media.mimeType = mediaObj.optString(key)
                            }
                            "width" -> {
                                // optInt gives 0 when the value is not a number, which is the same
                                // as the default.
                                media.width = mediaObj.optInt(key)
                            }
                            "height" -> {
                                media.height = mediaObj.optInt(key)
                            }
                            "quality" -> {
                                // Set only from this nested key; the quality argument itself is
                                // never stored.
                                media.quality = mediaObj.optString(key)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return media
        }
    }
}
