/*
 * Holds the reply to a posted comment as filled by Jackson; the raw integer ua is turned into a
 * UserAttribute only when getUserAttribute is called.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommentResponse {
    public String comment;
    public int ua;
    public int class_level;
    public int ok;
    @JsonProperty("class_level_image")
    public ClassLevelImage class_level_image;
    @JsonProperty("mission")
    public MissionAchievementInfo missionAchievementInfo;

    public UserAttribute getUserAttribute() {
        return UserAttribute.getAttribute(ua);
    }
}
