/*
 * Upcoming live cell for cell_type 104, holding room data, the next start time, and follow and fan
 * room flags.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RoomInfoUpcoming extends RoomInfo implements Serializable {
    public int room_id;
    public String main_name;
    public String description;
    public String image;
    public String image_square;

    public long next_live_start_at;
    public int official_lv;

    public boolean is_follow;
    public boolean is_fan_room_online;
    public boolean has_fan_room;

    @Override
    public int getCellType() { return CELL_TYPE_UPCOMING_LIVE; }
}
