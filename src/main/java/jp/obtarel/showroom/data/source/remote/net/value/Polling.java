/*
 * Polling snapshot of a live: login state, online user count, user gifts, watch incentive and
 * toast, with JSON keys active_fan, time_limited_pack and mission mapped to typed fields.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class Polling extends BatchApiResponse implements Serializable {

    public boolean is_login;
    public int online_user_num;
    public ArrayList<UserGift> gift_list;

    public LiveWatchIncentive live_watch_incentive;

    public ToastInfo toast;

    @JsonProperty("active_fan")
    public JallaTecSummary jallaTec;

    @JsonProperty("time_limited_pack")
    public TimeLimitedPackPurchaseStatus timeLimitedPackPurchaseStatus;

    @JsonProperty("mission")
    public MissionAchievementInfo missionAchievementInfo;
}
