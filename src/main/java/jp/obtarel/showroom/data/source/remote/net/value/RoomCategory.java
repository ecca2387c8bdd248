/*
 * Contract for a room category: an id, a display name, a room count and whether to show that
 * count.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public interface RoomCategory {
    int getCategoryId();
    boolean showRoomNum();
    String getCategoryName();
    int getRoomNum();
}
