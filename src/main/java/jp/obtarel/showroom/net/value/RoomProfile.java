/*
 * Batch response with a room's full profile: identity, counts, level and genre, follow and live
 * flags, recommendation comment settings and lists, media lists, share data, talk flags, event
 * data and the performer's avatar.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomProfile extends BatchApiResponse implements Serializable {
    public int room_id;
    public String main_name;
    public String image;
    public String description;
    public int follower_num;
    public int view_num;
    public int room_level;
    public int genre_id;
    public String genre_name;
    public String room_url_key;
    public boolean is_follow;
    public boolean is_onlive;
    public long current_live_started_at; // 現在のライブ開始時刻
    public boolean is_official;

    // 推薦文の公開状態
    public int recommend_comment_open_status;
    // 推薦文用のリンク
    public String recommend_comments_url;
    // 推薦文投稿のリンク
    public String recommend_comment_post_url;
    // 推薦文がさらにあるかどうか
    public boolean has_more_recommend_comment;

    public String youtube_id;
    /**
     * Media and link lists. When the JSON leaves a list out, Jackson leaves that field null.
     */
    public ArrayList<ImageData> image_list;
    public ArrayList<VoiceData> voice_list;
    public ArrayList<AwardData> award_list;
    public ArrayList<Banner> banner_list;
    public ArrayList<RecommendComment> recommend_comment_list;
    public ArrayList<IconUrlPair> sns_list;

    /**
     * A share URL for the room, plus a separate URL and text for sharing the current live.
     */
    public String share_url;
    public String share_url_live;
    public String share_text_live;

    public boolean is_talk_opened; // ルームにトークが設定されているかどうか
    public boolean is_talk_online;

    public EventData event;

    // ライバーのアバター
    public AvatarData avatar;
}
