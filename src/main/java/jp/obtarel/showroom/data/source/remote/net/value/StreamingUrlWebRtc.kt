/*
 * A StreamingUrl whose type is webrtc and which is never delayed.
 */
package jp.obtarel.showroom.data.source.remote.net.value

class StreamingUrlWebRtc : StreamingUrl() {
    override fun getType(): String = "webrtc"

    override fun isDelayed(): Boolean = false
}
