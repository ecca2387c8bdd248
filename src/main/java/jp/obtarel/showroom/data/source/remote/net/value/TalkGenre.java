/*
 * One talk tab whose tab_id and name serve as the category id and name. Its talk_list holds the
 * rooms shown in the tab.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkGenre implements RoomCategory, Serializable {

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

    /**
     * Counts only the entries whose cell type is 200 or 201.
     *
     * @return number of counted rooms
     */
    @Override
    public int getRoomNum() {
        // For example, entries with cell types 200, 201 and 5 give 2, and an empty list gives 0.
        int num = 0;
        for (RoomInfo info : talk_list) {
            if (info.getCellType() == 201
                    || info.getCellType() == 200) {
                num++;
            }
        }
        return num;
    }

    @Override
    public boolean showRoomNum() {
        return showRoomNum;
    }
}
