/*
 * Live room cell with stream details. setTags derives isVR from the tag list, and
 * getDefaultStreamingUrl picks which entry of streaming_url_list to use.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class RoomInfoOnLive extends RoomInfo {
    public static final String TAG_VR = "VR";

    public int live_id;
    public int room_id;
    public String bcsvr_key;
    public long started_at;
    public int view_num;
    public String main_name;
    public String image;
    public int follower_num;
    public int official_lv;
    public String telop; // サブネーム
    public int genre_id;
    public String corner_image_file; // イメージサブファイル名
    public ArrayList<String> tags;
    public ArrayList<StreamingUrl> streaming_url_list;

    /**
     * Local flags that JSON skips. isVR follows the tags whenever they are set through setTags.
     */
    @JsonIgnore
    public boolean isOnlive = true;
    @JsonIgnore
    public boolean isVR  = false;

    /**
     * Jackson uses this setter for tags, which keeps isVR in step. The match is exact and
     * case-sensitive, so ["VR"] gives true, while ["vr"] or null gives false.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
        if (tags != null && tags.contains(TAG_VR)) {
            isVR = true;
        } else {
            isVR = false;
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the first entry with is_default
     * set, so [a, b(default), c(default)] gives b. If no entry is a default, it returns the first
     * entry.
     */
    public StreamingUrl getDefaultStreamingUrl() {
        if (streaming_url_list == null || streaming_url_list.size() == 0) {
            return null;
        }
        for (StreamingUrl streamingUrl : streaming_url_list) {
            if (streamingUrl.is_default) {
                return streamingUrl;
            }
        }
        // デフォルト指定がなければ先頭を返す
        return streaming_url_list.get(0);
    }

    @Override
    public int getCellType() {
        return CELL_TYPE_LIVE_M;
    }
}
