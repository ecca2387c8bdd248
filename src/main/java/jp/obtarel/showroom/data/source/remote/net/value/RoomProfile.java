/*
 * Serializable room profile that Jackson maps from snake_case keys onto public fields of the same
 * names. It covers room and owner data, follow and live state, paid live settings, collaboration
 * settings, recommend comments and league standing. Three league ids are not stored as numbers:
 * JSON setters turn prev_league_id, next_league_id and league_id into ShowRankRange values as they
 * are read. The copy constructor builds a second instance that shares its lists and nested objects
 * with the first.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomProfile extends BatchApiResponse implements Serializable {
    public String recommend_comments_url;
    public String recommend_comment_post_url;
    public ArrayList<IconUrlPair> sns_list;
    public ArrayList<ImageData> image_list;
    public ArrayList<Banner> banner_list;
    public AvatarData avatar;
    public String room_url_key;
    public boolean is_talk_online;
    public boolean is_talk_opened;
    public ArrayList<AwardData> award_list;
    public int follower_num;
    public int live_id;
    public String genre_name;

    public int genre_id;
    public int room_level;
    public String share_url;
    public String share_text_live;
    public String share_url_live;
    public boolean is_official;
    public boolean is_follow;
    public int visit_count;
    public ArrayList<VoiceData> voice_list;
    public EventData event;
    public String description;
    public String image;
    public String image_square;
    public int recommend_comment_open_status;
    public String main_name;
    public int view_num;
    public long current_live_started_at;

    public jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge liver_badge;

    public ArrayList<RecommendComment> recommend_comment_list;
    public boolean has_more_recommend_comment;
    public int room_id;

    public String youtube_id;

    public boolean is_onlive;

    public PushNotificationReceiveSetting push_send_status;

    public List<OnLiveRoomBadge> badge_list;

    public List<OnLiveRoomStella> stella_list;

    @RoomType.Type
    public int premium_room_type;

    public ArrayList<LivePrice> paid_live_prices;
    public boolean has_restart_live;
    @RoomType.Type
    public ArrayList<Integer> startable_live_types;
    public PaidLiveSchedule paid_live_schedule;
    @RoomType.Type
    public int last_live_type;

    public boolean is_collaboration_broadcast_enabled;
    public boolean is_collaboration_battle_enabled;
    public int broadcast_style;

    public boolean is_opponent_collaboration_battle_enabled;
    public int opponent_broadcast_style;
    public CollaborationBroadcast collaboration_broadcast;

    /**
     * 何日連続配信しているか
     */
    public int live_continuous_days;

    /**
     * ライブタグキャンペーンを開催しているかしていないか true: 開催中、false: 非開催
     */
    public boolean is_live_tag_campaign_opened;

    /**
     * ライブタグリスト
     */
    public ArrayList<LiveTagItem> live_tags;

    /**
     * リーグラベル
     */
    public String league_label;
    public String show_rank_subdivided; // show rank subdivided data
    public String prev_show_rank_subdivided; // previous show rank subdivided
    public String next_show_rank_subdivided; // next show rank subdivided data

    public int next_score;

    public int prev_score;

    /**
     * All three ranges start at NONE and keep that value when the matching league id key is absent
     * from the JSON; only the setters below replace them.
     */
    public ShowRankRange prevShowRankRange = ShowRankRange.NONE;
    public ShowRankRange nextShowRankRange = ShowRankRange.NONE;
    public ShowRankRange currentShowRankRange = ShowRankRange.NONE;
    /**
     * Jackson calls this setter for the prev_league_id key, turning the raw id into a
     * ShowRankRange through convertLeagueIdToShowRank. The next and current setters do the same
     * for next_league_id and league_id.
     */
    @JsonSetter(value = "prev_league_id")
    public void setPrevShowRankRange(int leagueId) {
        this.prevShowRankRange = ShowRankRange.convertLeagueIdToShowRank(leagueId);
    }
    @JsonSetter(value = "next_league_id")
    public void setNextShowRankRange(int leagueId) {
        this.nextShowRankRange = ShowRankRange.convertLeagueIdToShowRank(leagueId);
    }
    @JsonSetter(value = "league_id")
    public void setCurrentShowRankRange(int leagueId) {
        this.currentShowRankRange = ShowRankRange.convertLeagueIdToShowRank(leagueId);
    }
    /**
     * True when follower_num is zero or negative; for example, 0 gives true and 12 gives false.
     */
    public boolean isHideFollowerNum(){
        return follower_num <= 0;
    }

    public List<MedalItem> displayed_medals;

    public String room_group_config_type;

    /**
     * Declaring the copy constructor removes the implicit default constructor, so this one is
     * written out; Jackson creates instances through it before filling their fields.
     */
    public RoomProfile() {
    }

    /** Copy Constructor */
    public RoomProfile(RoomProfile other) {
        // Copies each field declared in this class by plain assignment, so lists and nested
        // objects are shared with the source. For example, adding to other.sns_list after copying
        // also changes this copy's list. Fields inherited from BatchApiResponse are not copied and
        // get whatever its no-argument constructor sets. A field later added to this class stays
        // at its default in copies unless it is also assigned here. A null other throws
        // NullPointerException at the first read.
        room_group_config_type = other.room_group_config_type;
        recommend_comments_url = other.recommend_comments_url;
        recommend_comment_post_url = other.recommend_comment_post_url;
        sns_list = other.sns_list;
        image_list = other.image_list;
        banner_list = other.banner_list;
        avatar = other.avatar;
        room_url_key = other.room_url_key;
        is_talk_online = other.is_talk_online;
        is_talk_opened = other.is_talk_opened;
        award_list = other.award_list;
        follower_num = other.follower_num;
        live_id = other.live_id;
        genre_name = other.genre_name;
        genre_id = other.genre_id;
        room_level = other.room_level;
        share_url = other.share_url;
        share_text_live = other.share_text_live;
        share_url_live = other.share_url_live;
        is_official = other.is_official;
        liver_badge = other.liver_badge;
        is_follow = other.is_follow;
        visit_count = other.visit_count;
        voice_list = other.voice_list;
        event = other.event;
        description = other.description;
        image = other.image;
        image_square = other.image_square;
        recommend_comment_open_status = other.recommend_comment_open_status;
        main_name = other.main_name;
        view_num = other.view_num;
        is_onlive = other.is_onlive;
        current_live_started_at = other.current_live_started_at;
        recommend_comment_list = other.recommend_comment_list;
        has_more_recommend_comment = other.has_more_recommend_comment;
        room_id = other.room_id;
        youtube_id = other.youtube_id;
        push_send_status = other.push_send_status;
        badge_list = other.badge_list;
        stella_list = other.stella_list;
        premium_room_type = other.premium_room_type;
        paid_live_prices = other.paid_live_prices;
        has_restart_live = other.has_restart_live;
        startable_live_types = other.startable_live_types;
        paid_live_schedule = other.paid_live_schedule;
        last_live_type = other.last_live_type;
        is_collaboration_broadcast_enabled = other.is_collaboration_broadcast_enabled;
        is_collaboration_battle_enabled = other.is_collaboration_battle_enabled;
        broadcast_style = other.broadcast_style;
        is_opponent_collaboration_battle_enabled = other.is_opponent_collaboration_battle_enabled;
        opponent_broadcast_style = other.opponent_broadcast_style;
        collaboration_broadcast = other.collaboration_broadcast;
        live_continuous_days = other.live_continuous_days;
        is_live_tag_campaign_opened = other.is_live_tag_campaign_opened;
        live_tags = other.live_tags;
        league_label = other.league_label;
        show_rank_subdivided = other.show_rank_subdivided;
        prev_show_rank_subdivided = other.prev_show_rank_subdivided;
        next_show_rank_subdivided = other.next_show_rank_subdivided;
        next_score = other.next_score;
        prev_score = other.prev_score;
        // The ranges are copied in their converted form, so the league id setters are not called
        // again and no raw ids are needed.
        prevShowRankRange = other.prevShowRankRange;
        nextShowRankRange = other.nextShowRankRange;
        currentShowRankRange = other.currentShowRankRange;
        displayed_medals = other.displayed_medals;
    }

}
