/*
 * Holds the opt-out image URL and link parsed from a JSON string, plus the local file the image
 * was downloaded to. Parsing never throws: blank input or bad JSON returns an object holding
 * whatever fields were read before the failure.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File

import org.json.JSONObject

internal data class RtbExtOptOut(var imgUrl: String? = null, var url: String? = null ){
    companion object {
        fun getRtbExtOptOut(jsonString: String?): RtbExtOptOut {
            val rtbExtOptOut = RtbExtOptOut()
            if (jsonString.isNullOrBlank()) {
                return rtbExtOptOut
            }
            var jsonObject: JSONObject?
            try {
                jsonObject = JSONObject(jsonString)
                val it: Iterator<*> = jsonObject.keys()
                while (it.hasNext()) {
                    // Only img_url and url are read; other keys are ignored.
                    val key: String = it.next() as String
                    when (key) {
                        "img_url" -> {
                            rtbExtOptOut.imgUrl = jsonObject.optString(key)
                        }
                        "url" -> {
                            rtbExtOptOut.url = jsonObject.optString(key)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return rtbExtOptOut
        }
    }

    var dlImagePath: File? = null

    /**
     * True only when a path was recorded and it names an existing regular file.
     */
    fun isValid() = dlImagePath?.isFile ?: false

    fun setDlImagePath(downloadFile: File?, contentUrl: String) {
        // The download is tied to this object only when imgUrl begins with contentUrl; for
        // example, contentUrl "abc" matches imgUrl "abcdef". Otherwise any path recorded earlier
        // stays.
        if (imgUrl?.startsWith(contentUrl) == true) {
            dlImagePath = downloadFile
        }
    }
}
