package jp.obtarel.showroom.data.source.remote.net.value

class StreamingUrlWebRtc : StreamingUrl() {
    /**
     * StreamingUrlList's setter checks for this fixed "webrtc" value.
     */
    override val type: String
        get() = "webrtc"
    override val isDelayed: Boolean
        get() = false
}
