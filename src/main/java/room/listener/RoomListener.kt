/*
 * Callback contract for being told the id of a room when it changes.
 */
package room.listener

interface RoomListener {
    fun onRoomChanged(roomId: Int)
}
