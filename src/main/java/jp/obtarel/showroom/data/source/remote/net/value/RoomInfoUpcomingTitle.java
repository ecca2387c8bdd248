/*
 * Title cell for an upcoming-live section tied to one genre id, with a localized name and a load
 * state.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import app.util3.AndroidUtils;

import java.io.Serializable;

import jp.obtarel.showroom.R;

public class RoomInfoUpcomingTitle extends RoomInfoTitle implements Serializable {

    /**
     * Load state values; the constructor sets NOT_YET, and nothing in this class changes the state
     * afterwards.
     */
    public static final int LOAD_STATE_NOT_YET = 1;
    public static final int LOAD_STATE_LOADING = 2;
    public static final int LOAD_STATE_LOADED = 3;

    public int loadState;
    public int genreId;

    /**
     * The name comes from the localized upcoming-live string resource, while desc stays null.
     */
    public RoomInfoUpcomingTitle(int genreId) {
        this.name = AndroidUtils.getLocalizedString(R.string.L_UPCOMING_LIVE);
        this.loadState = LOAD_STATE_NOT_YET;
        this.genreId = genreId;
    }

    @Override
    public int getCellType() {
        return CELL_TYPE_UPCOMING_TITLE;
    }
}
