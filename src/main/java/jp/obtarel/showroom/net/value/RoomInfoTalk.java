/*
 * Talk room cell with image, name, follow and online flags, follower count and official level. It
 * reports CELL_TYPE_TALK_M, while RoomInfoTalkL reuses these fields with the L code.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomInfoTalk extends RoomInfo implements Serializable {
    public int room_id;
    public String image; // 画像パス
    public String name; // トーク名
    public boolean is_follow; // お気に入り登録しているかどうか
    public boolean is_online; // ルームの更新状況
    public int follower_num;
    public int official_lv;

    @Override
    public int getCellType() {
        return CELL_TYPE_TALK_M;
    }
}
