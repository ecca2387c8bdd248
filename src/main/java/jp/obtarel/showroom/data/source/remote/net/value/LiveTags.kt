/*
 * Pairs two LiveTagItem lists, histories and recommends, both empty by default.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

data class LiveTags(
    val histories: List<LiveTagItem> = emptyList(),
    val recommends: List<LiveTagItem> = emptyList(),
) : Serializable
