/*
 * Category interface: a room-count display flag, the room count, and the id and name.
 */
package jp.obtarel.showroom.net.value;

public interface RoomCategory {
    boolean showRoomNum();
    int getRoomNum();
    int getCategoryId();
    String getCategoryName();
}
