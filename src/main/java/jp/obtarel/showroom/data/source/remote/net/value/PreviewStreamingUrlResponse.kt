/*
 * Holds the streaming_url_list array read by Jackson and picks one URL string from it through
 * hlsUrl.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

class PreviewStreamingUrlResponse {
    @JsonProperty("streaming_url_list")
    var streamingUrlList: List<StreamingUrl>? = null

    /**
     * HLS ABR配信を優先して使う
     */
    val hlsUrl: String?
        get() {
            var url = streamingUrlList?.firstOrNull {
                it is StreamingUrlHlsAbr
            }
            // Without an HLS ABR entry, the first entry of any type is used; a null or empty list
            // makes hlsUrl return null.
            if (url == null) {
                url = streamingUrlList?.firstOrNull()
            }

            return url?.url
        }
}
