/*
 * Sub banner cell built from a given list; its type 10 has no JSON subtype entry in RoomInfo.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class RoomInfoSubBanner extends RoomInfo {
    private final ArrayList<SubBanner> banners;

    /**
     * Copies the list, so later changes to the caller's list do not reach this cell; a null list
     * makes the ArrayList constructor throw.
     */
    public RoomInfoSubBanner(@NonNull ArrayList<SubBanner> banners) {
        this.banners = new ArrayList<>(banners);
    }

    /**
     * Returns the held list itself, so changes made through it alter this cell.
     */
    public ArrayList<SubBanner> getBanners() {
        return banners;
    }

    @Override
    public int getCellType() {
        return CELL_TYPE_SUB_BANNER;
    }
}
