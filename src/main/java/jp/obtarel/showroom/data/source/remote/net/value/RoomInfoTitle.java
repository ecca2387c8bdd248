/*
 * Title cell for cell_type 0, holding a name and a description.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomInfoTitle extends RoomInfo implements Serializable {
     public String name;
     public String desc;
     /**
      * Starts at CELL_TYPE_TITLE, even in RoomInfoUpcomingTitle, whose getCellType returns a
      * different value.
      */
     public int cell_type = CELL_TYPE_TITLE;

    @Override
    public int getCellType() { return CELL_TYPE_TITLE; }
}
