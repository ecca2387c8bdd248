/*
 * Holds three required integers with no defaults; the class is Java Serializable.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

data class EndAnimation(
    val value: Int,
    val trigger_time: Int,
    val type: Int,
) : Serializable
