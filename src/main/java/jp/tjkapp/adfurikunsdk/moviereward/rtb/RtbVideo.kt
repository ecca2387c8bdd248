// Stand-in for the Adfurikun SDK's RTB video part (the SDK core is not in the project): the media of the wanted quality, its trackings and the path of the downloaded file.
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

internal data class RtbVideo(
    var media: RtbMedia? = null,
    var tracking: RtbTracking? = null,
    var duration: Int = 0,
    var dlVideoPath: File? = null
) {
    companion object {
        fun getRtbVideo(jsonString: String?, quality: String): RtbVideo {
            val video = RtbVideo()
            if (jsonString.isNullOrBlank()) return video
            try {
                val json = JSONObject(jsonString)
                video.media = RtbMedia.getRtbMedia(json.optJSONObject("media")?.toString(), quality)
                video.tracking = RtbTracking.getRtbTrackingVideo(json.optJSONObject("tracking")?.toString())
                video.duration = json.optInt("duration")
            } catch (e: Exception) {
            }
            return video
        }
    }

    /** Keeps the downloaded file when it is this video's media; null forgets it. */
    fun setDlVideoPath(path: File?, contentUrl: String? = null) {
        if (path == null || contentUrl == null || media?.url?.startsWith(contentUrl) == true) {
            dlVideoPath = path
        }
    }

    /** A video is playable once its media has a URL and the file is downloaded. */
    fun isValid(): Boolean = !media?.url.isNullOrBlank() && dlVideoPath?.exists() == true
}
