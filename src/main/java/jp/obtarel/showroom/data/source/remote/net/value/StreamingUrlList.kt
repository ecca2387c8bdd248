/*
 * Holds the stream endpoints of a streaming_url_list response and picks one to play. The setter
 * filters every assigned list, so lookups see only endpoints with a non-null toEndpoint(), and
 * only webrtc ones if any webrtc entry arrived. searchStreamingEndpoint falls back from an exact
 * type and quality match to hls_all, then to the first entry.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class StreamingUrlList : Serializable {

    // webrtcの配信URLが含まれる場合はwebrtcのみ、それ以外は変換可能な配信URLのみを保持する
    @field:JsonProperty("streaming_url_list")
    var streamingUrlList: ArrayList<StreamingEndpoint>? = null
        set(streamingUrlList) {
            // Example: webrtc plus hls_all entries keep only the webrtc one; if that one's
            // toEndpoint() is null, the field becomes empty instead of keeping hls_all.
            field = if (!streamingUrlList.isNullOrEmpty() && streamingUrlList.any { it.type == "webrtc" }) {
                ArrayList(
                    streamingUrlList.orEmpty().filter {
                        it.toEndpoint() != null && it.type.equals("webrtc")
                    },
                )
            } else {
                // A null input stays null; otherwise non-null toEndpoint() entries are copied into
                // a new list.
                streamingUrlList?.filterTo(ArrayList()) { it.toEndpoint() != null }
            }
        }

    private fun getAbrEndpoint(): StreamingEndpoint? =
        streamingUrlList?.firstOrNull { it.type == "hls_all" }

    private fun getStreamingEndpoint(type: String, quality: Int): StreamingEndpoint? {
        // hls_allの場合はtypeだけで指定する
        return when (type) {
            "hls_all" -> streamingUrlList?.firstOrNull { value -> value.type == type }
            else -> streamingUrlList?.firstOrNull { value ->
                value.type == type &&
                    (value.getQuality() == quality)
            }
        }
    }

    /**
     * HLSの配信URLのうち、
     * 最も画質が低い配信URL（低画質配信）を返す
     *
     * @return 画質が低い配信URL or null
     */
    fun getLowBitRateStreamingUrl(): StreamingEndpoint? {
        // Qualities 0 or below are skipped, so HLS qualities 0, 2 and 1 yield the entry with 1;
        // null when none qualify.
        return streamingUrlList
            ?.asSequence()
            ?.filter { it.getQuality() > 0 && it is StreamingUrlHls }
            ?.minByOrNull(StreamingEndpoint::getQuality)
    }

    /**
     * 与えられた情報に基づいて、利用可能な配信URLを取得する
     *
     * - 保存された設定値と一致した配信URLがない場合は、hls_allの配信URLを利用する
     * - それもない場合は、配信URL一覧の先頭を利用する
     *
     * @param savedStreamingType 配信形式（[StreamingEndpoint])
     * @param savedStreamingQuality 画質（[StreamingUrl])
     */
    fun searchStreamingEndpoint(savedStreamingType: String, savedStreamingQuality: Int): StreamingEndpoint? {
        // 保存された配信形式に対応した配信URLの探索
        val targetStreamingEndpoint = getStreamingEndpoint(savedStreamingType, savedStreamingQuality)
            ?: getAbrEndpoint()
        if (targetStreamingEndpoint != null) {
            return targetStreamingEndpoint
        }
        // 保存された配信形式以外の配信URLを選択する
        return streamingUrlList?.firstOrNull()
    }

    override fun toString(): String = "StreamingUrlList{streaming_url_list=${streamingUrlList}}"
}
