/*
 * Notice cell holding a message string; JSON cell_type 7 selects it and it reports
 * CELL_TYPE_NOTICE.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomInfoNotice extends RoomInfo implements Serializable {
    public String message;
    @Override
    public int getCellType() { return CELL_TYPE_NOTICE; }
}
