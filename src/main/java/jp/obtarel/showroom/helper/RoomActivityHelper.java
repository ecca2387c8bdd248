/*
 * Manages a stack of visited rooms held in the shared RoomHistory. recordRoomHistory pushes a room
 * id with a type. backRoom pops the top entry and switches the given room screen to it, or leaves
 * the room when the stack is empty. afterViews drops the top entry when it matches the room just
 * shown.
 */
package jp.obtarel.showroom.helper;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.room.IRoomActivity;
import jp.obtarel.showroom.feature.room.RoomHistory;
import jp.obtarel.showroom.feature.room.RoomHistory$Room;
import jp.obtarel.showroom.feature.room.RoomHistory_;

public class RoomActivityHelper {

    public static void afterViews(int roomId) {
        RoomHistory roomHistory = RoomHistory_.getInstance_(App_.getInstance().getApplicationContext());
        // Only the top entry is checked. For example, showing room 5 while the top entry is 5 pops
        // it, so going back does not return to the same room.
        if (roomHistory.hasHistory() && roomHistory.peek().roomId == roomId) {
            roomHistory.pop();
        }
    }

    /**
     * ルーム履歴から戻る.
     * 履歴がなければ #leaveRoom()を呼ぶ
     *
     * @see IRoomActivity#leaveRoom()
     */
    public static void backRoom(IRoomActivity roomActivity) {
        RoomHistory roomHistory = RoomHistory_.getInstance_(App_.getInstance().getApplicationContext());
        if (roomHistory.hasHistory()) {
            RoomHistory$Room room = roomHistory.pop();
            roomActivity.switchRoom(room.roomId, false, room.type);
        } else {
            roomActivity.leaveRoom();
        }
    }

    /**
     * ルーム履歴への登録.
     */
    public static void recordRoomHistory(int id, int previousRoomId, DispatchHelper.RoomType previousRoomType) {
        RoomHistory roomHistory = RoomHistory_.getInstance_(App_.getInstance().getApplicationContext());
        // 同じルームでなければ履歴に積む
        if (previousRoomId != id) {
            roomHistory.push(id, previousRoomType);
        }
    }

}
