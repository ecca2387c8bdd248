/*
 * Genre on-live list entry that carries only an integer messageRes value.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class GenreNotice(
    val messageRes: Int
) : HomeGenreOnLiveItem
