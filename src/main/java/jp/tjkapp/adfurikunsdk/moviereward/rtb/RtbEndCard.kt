/*
 * Holds an end card parsed from a JSON object and tracks a locally downloaded image for it.
 * getRtbEndCard never returns null: blank input or a parse error gives an instance with whatever
 * fields were set so far. For a StaticResource, isValid passes only after setDlImagePath has
 * stored an existing file.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

internal data class RtbEndCard (
        var width: Int = 0,
        var height: Int = 0,
        var click: String? = null,

        var resourceType: String? = null,
        var mimeType: String? = null,
        var resource: String? = null,
        var tracking: RtbTracking? = null
) {

    companion object {

        fun getRtbEndCard(jsonString: String?): RtbEndCard {
            val endCard = RtbEndCard()
            if(jsonString.isNullOrBlank()){
                return endCard
            }
            try {
                val jsonOuter = JSONObject(jsonString)

                for (key in jsonOuter.keys()) {

                    when (key) {
                        "mimetype" -> endCard.mimeType = jsonOuter.optString(key)
                        "resource" -> endCard.resource = jsonOuter.optString(key)
                        "width" -> endCard.width = jsonOuter.optInt(key)
                        "height" -> endCard.height = jsonOuter.optInt(key)
                        "resource_type" -> endCard.resourceType = jsonOuter.optString(key)
                        "click" -> endCard.click = jsonOuter.optString(key)
                        "tracking" -> {
                            val trackingRoot = jsonOuter.optJSONObject(key)
                            endCard.tracking = RtbTracking.getRtbTrackingEndCard(trackingRoot?.toString())
                        }
                    }
                }

            } catch (e: Exception) {
                // Fields assigned before the exception stay set on the returned instance.
                return endCard
            }

            return endCard
        }
    }

    fun isEmptyResource() = resource.isNullOrBlank()

    fun isValid(): Boolean {
        // Only a non-blank StaticResource needs a local file. Every other case counts as valid.
        if (isEmptyResource() || resourceType != "StaticResource") {
            return true// resourceのないケースは正常ケース。その場合、常にtrueを期待する
        }
        // A StaticResource is valid only when a downloaded path is set and points to an existing
        // regular file.
        val imagePath = dlImagePath ?: return false
        return imagePath.isFile
    }

    // 個別にダウンロードした画像のパス
    var dlImagePath: File? = null

    fun setDlImagePath(path: File?, contentUrl:String) {
        // The path is stored only when resource begins with contentUrl. Calls for other URLs leave
        // dlImagePath unchanged.
        if( resource != null && resource!!.startsWith(contentUrl) ){
            dlImagePath = path
        }
    }
}
