/*
 * Result of a gifting call, extending ErrorResponse so hasError and the captcha check apply to it.
 * It reports gold used, points added, remaining counts and fan-level changes; the short JSON keys
 * h and n map to isSpecialGift and num.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GiftingResponse extends ErrorResponse {
    public int use_gold;
    public int gift_id;
    public int add_point;
    public int bonus_rate;
    public boolean ok;
    public String gi;
    public int remaining_point;
    public int remaining_expiring_point;
    public int remaining_num;
    @JsonProperty("h")
    public boolean isSpecialGift;
    public Toast toast;

    public String gift_name;
    @JsonProperty("n")
    public int num;
    public FanLevel fan_level;
    public boolean notify_level_up;
    @JsonProperty("active_fan")
    public JallaTecLevelDifference jallaTec = null;
    @JsonProperty("mission")
    public MissionAchievementInfo missionAchievementInfo;
}
