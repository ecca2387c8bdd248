/*
 * Title cell for a genre's upcoming section. It tracks a load state through the three LOAD_STATE
 * codes and reports CELL_TYPE_UPCOMING_TITLE instead of the title code.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.CommonUtil;

public class RoomInfoUpcomingTitle extends RoomInfoTitle implements Serializable {
    public static final int LOAD_STATE_NOT_YET = 1;
    public static final int LOAD_STATE_LOADING = 2;
    public static final int LOAD_STATE_LOADED = 3;

    public int genreId;
    public int loadState;

    /**
     * Takes the title from the room_list_upcoming string resource through CommonUtil.str, and
     * starts at LOAD_STATE_NOT_YET for the given genre.
     */
    public RoomInfoUpcomingTitle(int genreId) {
        name = CommonUtil.str(R.string.room_list_upcoming);
        loadState = LOAD_STATE_NOT_YET;
        this.genreId = genreId;
    }
    @Override
    public int getCellType() {
        return CELL_TYPE_UPCOMING_TITLE;
    }
}
