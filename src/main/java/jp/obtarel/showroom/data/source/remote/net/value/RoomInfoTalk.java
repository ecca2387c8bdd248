/*
 * Talk room cell for cell_type 200, holding room identity, follow and online state, follower count
 * and badge.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomInfoTalk extends RoomInfo implements Serializable {
    public int room_id;
    public String name;
    public String image;
    public boolean is_follow;
    public boolean is_online;
    public int follower_num;
    public int official_lv;
    public jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge liver_badge;

    @Override
    public int getCellType() { return CELL_TYPE_TALK_M; }

    /**
     * True when follower_num is zero or negative; for example, 0 gives true and 1 gives false.
     */
    public boolean isHideFollowerNum(){
        return follower_num <= 0;
    }
}
