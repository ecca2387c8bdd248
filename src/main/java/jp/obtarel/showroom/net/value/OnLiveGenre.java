/*
 * Genre of rooms that are on air, exposed as a RoomCategory through its genre id and name and its
 * count of live rooms.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLiveGenre implements Serializable, RoomCategory {
    public int genre_id;
    public String genre_name;
    public ArrayList<RoomInfo> lives;
    public boolean has_upcoming;

    @Override
    public boolean showRoomNum() {
        return false;
    }

    /**
     * Calls size() on lives directly, so lives must be non-null here. showRoomNum still returns
     * false.
     */
    @Override
    public int getRoomNum() {
        return lives.size();
    }

    @Override
    public int getCategoryId() {
        return genre_id;
    }

    @Override
    public String getCategoryName() {
        return genre_name;
    }
}
