/*
 * Lists two heartbeat states, each carrying its lowercase string value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class KaraokeHeartbeatStatus(
    val value: String
) {
    PLAYING("playing"),
    PAUSED("paused");
}
