/*
 * Live cell for cell_type 100, carrying room, stream, genre, badge, tag and label data. It also
 * has a helper that picks one stream URL from the list.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoOnLive extends RoomInfo {
    public int room_id;
    public int live_id;
    public int live_type;
    public String main_name;
    public String image;
    public String image_square;
    public String bcsvr_key;
    public ArrayList<StreamingUrl> streaming_url_list; /* 視聴URL */
    public int view_num; /* 視聴数 */
    public int official_lv;
    public jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge liver_badge;
    public int genre_ranking_rank;
    /**
     * These two fields and liver_theme_title default to empty strings, so they stay empty rather
     * than null when the JSON omits them.
     */
    public String frame_image_url = "";
    public String frame_lottie_url = "";

    public String telop;

    public String genre_name;
    public int genre_id;

    public ArrayList<String> tags;
    public long started_at;

    /**
     * Jackson ignores this field, so it is never read from JSON and starts true on every parsed
     * instance.
     */
    @JsonIgnore
    public boolean isOnlive = true;

    @Override
    public int getCellType() { return CELL_TYPE_LIVE_M; }

    public boolean is_karaoke = false;

    public String newly_label;

    public String new_days_count_label;

    public List<OnLiveRoomStella> stella_list;

    public List<OnLiveRoomBadge> badge_list;

    public String liver_theme_title = "";

    /**
     * 毎日配信ライブラベル
     */
    public String everyday_live_label;

    public String corner_image_file;

    @RoomType.Type
    public int premium_room_type;

    /**
     * Returns null for a null or empty list. Otherwise it returns the first StreamingUrlHlsAbr in
     * list order and falls back to element 0. For example, for [A, B, C] with only B an HLS ABR
     * entry it returns B; with none it returns A.
     */
    public StreamingUrl getDefaultStreamingUrl() {
        if (streaming_url_list == null || streaming_url_list.size() == 0) {
            return null;
        }
        for (StreamingUrl url : streaming_url_list) {
            if (url instanceof StreamingUrlHlsAbr) {
                return url;
            }
        }
        return streaming_url_list.get(0);
    }
}
