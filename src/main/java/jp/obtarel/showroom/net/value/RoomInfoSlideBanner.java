/*
 * Slide banner cell with SlideBanner entries and a has_text flag. currentIndex is local state that
 * JSON skips, and it starts at -1, which is outside any list index.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfoSlideBanner extends RoomInfo implements Serializable {
    public boolean has_text;

    public ArrayList<SlideBanner> banners;

    @JsonIgnore
    public int currentIndex = -1;

    @Override
    public int getCellType() {
        return CELL_TYPE_SLIDE_BANNER;
    }
}
