/*
 * Profile of a user as returned by the API, including an optional room profile, class level data,
 * linked services and displayed medals. Plain fields are bound by name, and the annotated ones are
 * read from their snake_case keys.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfile extends ApiResponse implements Serializable {

    public int userId = 0;
    public String name;
    public int avatar_id;
    public String description;
    public String avatar_url;
    public RoomProfile room_profile;
    public String image;
    @JsonProperty("is_blocked_post")
    public boolean isBlockedPost;

    /**
     * True only when room_profile exists with a non-null main_name and a non-zero room_id. Any
     * missing piece gives false.
     */
    public boolean hasRoomProfile() {
        return (room_profile != null && room_profile.main_name != null
                && room_profile.room_id != 0);
    }

    public int active_fan_level;

    @JsonProperty("class_level")
    public int classLevel;

    @JsonProperty("is_sms_authenticated")
    public boolean isSmsAuthenticated;

    public ArrayList<IconUrlPair> sns_list;

    @JsonProperty("has_reported")
    public boolean hasReported;

    @JsonProperty("class_level_image")
    public ClassLevelImage classLevelImage;

    @JsonProperty("displayed_medals")
    public List<MedalItem> medalList;
}
