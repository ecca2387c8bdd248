/*
 * Named integer genre ids kept as compile-time constants.
 */
package jp.obtarel.showroom.data.source.remote.net.value

object GenreId {
    const val KARAOKE = 703
    const val AMATEUR = 200
}
