/*
 * Functional interface that turns a room profile into a LiveStartRequest, so a lambda can
 * implement it.
 */
package broadcast.menu

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

fun interface RoomStartStateResolver {
    fun resolve(profile: RoomProfile): LiveStartRequest
}
