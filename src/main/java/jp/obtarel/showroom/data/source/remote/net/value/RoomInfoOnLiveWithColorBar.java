/*
 * On-live cell with an extra color string; cell_type 102 selects it and it reports
 * CELL_TYPE_LIVE_WITH_COLORED_BAR_M.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomInfoOnLiveWithColorBar extends RoomInfoOnLive implements Serializable {
    public String color;

    @Override
    public int getCellType() { return CELL_TYPE_LIVE_WITH_COLORED_BAR_M; }

}
