/*
 * Holds a playback event name, its second offset and optional URLs.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

data class PlayedPoint(
    val eventName: String,
    val sec: Int,
    val urls: List<String>? = null,
)
