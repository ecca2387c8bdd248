/*
 * Holds a host and port pair, which default to an empty host and port 0.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class Bcsvr(
    val host: String = "",
    val port: Int = 0
)
