/*
 * Room screen contract: record a room visit, leave, switch rooms and report the current room id.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.helper.DispatchHelper;

public interface IRoomActivity {
    void recordRoomHistory(int roomId);
    void leaveRoom();
    void switchRoom(int nextRoomId, boolean isSender, DispatchHelper.RoomType nextRoomType);
    int getRoomId();
}
