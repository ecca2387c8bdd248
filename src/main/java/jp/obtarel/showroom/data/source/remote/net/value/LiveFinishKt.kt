/*
 * Picks which recommended room to move to after a live stream ends, skipping blocked rooms.
 */
package jp.obtarel.showroom.data.source.remote.net.value

fun LiveFinish.getTransitionRoomId(blockRoomIds: Set<Int>): Int {
    // ブロックされていないルームの中からランダムに選ぶ。
    val transitionRooms = this.transitionRooms.filter { it.roomId !in blockRoomIds }
    return when {
        // Returns -1 when there are no rooms left after filtering. Example: rooms 5 and 7 with 5
        // blocked leaves only 7.
        transitionRooms.isEmpty() -> -1
        else -> transitionRooms[transitionRooms.indices.random()].roomId
    }
}
