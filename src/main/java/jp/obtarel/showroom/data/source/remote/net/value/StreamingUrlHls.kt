/*
 * StreamingUrl subtype whose getType reports "hls".
 */
package jp.obtarel.showroom.data.source.remote.net.value

class StreamingUrlHls : StreamingUrl() {
    override fun getType(): String = "hls"
}
