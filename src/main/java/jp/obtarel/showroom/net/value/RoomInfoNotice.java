/*
 * Notice cell that carries a message string and reports CELL_TYPE_NOTICE.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomInfoNotice extends RoomInfo implements Serializable {
    public String message;

    @Override
    public int getCellType() {
        return CELL_TYPE_NOTICE;
    }
}
