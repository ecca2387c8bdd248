/*
 * Live cell variant that adds a sub name and a color, reported as
 * CELL_TYPE_LIVE_WITH_COLORED_BAR_M.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomInfoOnLiveWithColorBar extends RoomInfoOnLive implements Serializable {
    public String sub_name;// サブネーム
    public String color; // 色 16進値

    @Override
    public int getCellType() {
        return CELL_TYPE_LIVE_WITH_COLORED_BAR_M;
    }
}
