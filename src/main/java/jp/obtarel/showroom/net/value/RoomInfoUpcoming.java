/*
 * Upcoming live cell with the room's next start time, official level, fan room flags and follow
 * flag. It reports CELL_TYPE_UPCOMING_LIVE, the code 104 that RoomInfo registers for it.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomInfoUpcoming extends RoomInfo implements Serializable {
    public int room_id;
    public String image; // 画像パス
    public String main_name;
    public String description; // 説明
    public long next_live_start_at; // 次回更新予定時間
    public int official_lv;
    public boolean has_fan_room; // ファンルーム機能を持っているかどうか
    public boolean is_follow; // お気に入り登録しているかどうか
    public boolean is_fan_room_online; // ルームの更新状況

    @Override
    public int getCellType() {
        return CELL_TYPE_UPCOMING_LIVE;
    }
}
