/*
 * A genre group of current lives with its rooms, banners and an upcoming flag; getGenreId and
 * getName return genre_id and genre_name.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLiveGenre implements Serializable {

    public ArrayList<RoomInfo> lives;
    public int genre_id;
    public String genre_name;

    public ArrayList<SubBanner> banners;
    public boolean has_upcoming;

    public int getGenreId() {
        return genre_id;
    }

    @NonNull
    public String getName() {
        return genre_name;
    }
}
