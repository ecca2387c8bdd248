/*
 * Slide banner cell for cell_type 8, holding a list of SlideBanner items and a has_text flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfoSlideBanner extends RoomInfo implements Serializable {
    public ArrayList<SlideBanner> banners;
    public boolean has_text;

    /**
     * Jackson ignores this field; it starts at -1 on each new instance until assigned.
     */
    @JsonIgnore
    public int currentIndex = -1;

    @Override
    public int getCellType() { return CELL_TYPE_SLIDE_BANNER; }
}
