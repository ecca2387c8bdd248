/*
 * One talk tab, acting as a RoomCategory with tab_id as its id and name as its name.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkGenre implements Serializable, RoomCategory {
    public int tab_id;
    public String name;
    public boolean showRoomNum;
    public String next_page_api;
    public ArrayList<RoomInfo> talk_list;

    @Override
    public int getCategoryId() {
        return tab_id;
    }

    @Override
    public String getCategoryName() {
        return name;
    }

    @Override
    public boolean showRoomNum() {
        return showRoomNum;
    }

    /**
     * Counts talk_list entries whose cell type is T_NEW_MSG (200) or T_OWNER_STATE_CHANGE (201);
     * for example cell types 200, 202, 201 give 2. talk_list must be non-null.
     */
    @Override
    public int getRoomNum() {
        int roomNum = 0;
        for (RoomInfo info : talk_list) {
            if (info.getCellType() == TalkData.T_OWNER_STATE_CHANGE || info.getCellType() == TalkData.T_NEW_MSG)
                ++roomNum;
        }
        return roomNum;
    }
}
