/*
 * StreamingUrl subtype whose getType reports "hls_all", which sets it apart from plain "hls".
 */
package jp.obtarel.showroom.data.source.remote.net.value

class StreamingUrlHlsAbr : StreamingUrl() {
    override fun getType(): String = "hls_all"
}
