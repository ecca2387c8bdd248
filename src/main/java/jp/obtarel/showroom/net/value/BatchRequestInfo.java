/*
 * Describes one call inside a batch API request: a caller-chosen id, an API path from the METHOD_
 * constants, and a params object. Params come from a small serializable hierarchy in which
 * RequestParam carries nothing, RequestParamRoomId adds room_id, and RequestParamCommentLog adds
 * is_delay on top of that. The static makeRequestInfo factories pair each path with the params
 * type it needs. Each factory call builds a new params object, so no params instance is shared
 * between two requests built this way.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * バッチ APIのリクエスト
 *
 */
public class BatchRequestInfo implements Serializable {
    /** サイドナビ API */
    public static final String METHOD_SIDE_NAVI = "/api/menu/side_navi";
    /** アバター設定 */
    public static final String METHOD_AVATAR_SERVER_SETTINGS = "/api/avatar/server_settings";
    /** サービス設定API */
    public static final String METHOD_SERVICE_SETTINGS = "/api/service_settings/";
    /** 放送メニュー */
    public static final String METHOD_BROADCAST_MENU = "/api/menu/broadcast";
    
    /** エリア一覧 */
    public static final String METHOD_REGIONS = "/api/regions";
    /** ルームプロフィール  */
    public static final String METHOD_ROOM_PROFILE = "/api/room/profile";
    /** ギフト一覧API */
    public static final String METHOD_GIFT_LIST = "/api/live/gift_list";
    /** 公演ユーザリスト */
    public static final String METHOD_STAGE_USER_LIST = "/api/live/stage_user_list";
    /** 配信URLレスポンス */
    public static final String METHOD_STREAMING_URL = "/api/live/streaming_url";
    /** 現在のユーザ */
    public static final String METHOD_CURRENT_USER = "/api/live/current_user";
    /** テロップ情報取得 */
    public static final String METHOD_TELOP = "/api/live/telop";
    /** イベント用レスポンス */
    public static final String METHOD_EVENT_AND_SUPPORT = "/api/room/event_and_support";
    /** ギフトログ */
    public static final String METHOD_GIFT_LOG = "/api/live/gift_log";
    /** onlives  */
    public static final String METHOD_ONLIVES = "/api/live/onlives";
    /** コメントログ */
    public static final String METHOD_COMMENT_LOG = "/api/live/comment_log";
    /** ポーリング用 */
    public static final String METHOD_POLLING = "/api/live/polling";
    /** 演奏中ギフト一覧 */
    public static final String METHOD_STAGE_GIFT_LIST = "/api/live/stage_gift_list";
    /** 投票結果 */
    public static final String METHOD_VOTING_RESULT = "/api/live/enquete_result";
    /** サマリランキング */
    public static final String METHOD_SUMMARY_RANKING = "/api/live/summary_ranking";
    /** ライブレポートカテゴリ */
    public static final String METHOD_LIVE_REPORT_CATEGORY_LIST = "/api/bad_report/live_bad_report_category_list";
    /** EncoderOriginEndpoint */
    public static final String METHOD_ENCODER_ORIGIN_ENDPOINT = "/api/encoder/origin_endpoint";
    /** VoteGiftList  */
    public static final String METHOD_VOTE_GIFT_LIST = "/api/live/vote_gift_list";
    /** RoomEventPolling  */
    public static final String METHOD_EVENT_POLLING = "/api/room/event_polling";
    /** LiveInfo API */
    public static final String METHOD_LIVE_INFO = "/api/live/live_info";
    /** Performing API */
    public static final String METHOD_CURRENT_PERFORMANCE_TIME = "/api/live/current_performance_time";
    /** RoomSettings API */
    public static final String METHOD_ROOM_SETTINGS = "/api/room/settings";
    /** BradaruTexts API */
    public static final String METHOD_BRADARU_TEXTS = "/api/live/bradaru_texts";
    
    
    /**
     * Passed through unchanged from the caller; nothing here checks that the ids within one batch
     * are distinct.
     */
    public int id;
    /**
     * Holds one of the METHOD_ paths when built through a factory, but the constructor accepts any
     * string.
     */
    public String method;
    /**
     * Declared as the base type so it can hold any of the nested params subclasses.
     */
    public RequestParam params;
    
    /**
     * Empty base type; the parameterless factories attach a fresh instance of it rather than null.
     */
    public static class RequestParam
    implements Serializable
    {}

    /**
     * Params for calls scoped to a single room. room_id is public, so it can still be changed
     * after construction.
     */
    public static class RequestParamRoomId
    extends RequestParam {
        public RequestParamRoomId(int roomId) {
            this.room_id = roomId;
        }
        public int room_id;
    }

    /**
     * Extends the room params so that comment-log requests carry both room_id and is_delay.
     */
    public static class RequestParamCommentLog
    extends RequestParamRoomId {
        public RequestParamCommentLog(int roomId, boolean isDelay) {
            super(roomId);
            this.is_delay = isDelay;
        }
        public boolean is_delay;
    }
    
    /**
     * Stores the three values as given, with no validation, so a null method or null params is
     * accepted.
     */
    public BatchRequestInfo(int id, String method, RequestParam params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
    
    /**
     * Each factory from here through the regions factory takes only an id and attaches an empty
     * RequestParam.
     */
    public static BatchRequestInfo makeRequestInfoSideNavi(int id) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_SIDE_NAVI, new RequestParam());
    }
    public static BatchRequestInfo makeRequestInfoAvatarServerSettings(int id) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_AVATAR_SERVER_SETTINGS, new RequestParam());
    }
    public static BatchRequestInfo makeRequestInfoServiceSettings(int id){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_SERVICE_SETTINGS, new RequestParam());
    }
    /**
     * Builds the request for METHOD_BROADCAST_MENU with empty params.
     */
    public static BatchRequestInfo makeRequestInfoWelriVel(int id) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_BROADCAST_MENU, new RequestParam());
    }
    public static BatchRequestInfo makeRequestInfoRegions(int id) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_REGIONS, new RequestParam());
    }
    /**
     * Each factory from here through summary ranking, except comment log, wraps roomId in a new
     * RequestParamRoomId. Example: makeRequestInfoRoomProfile(2, 500) gives id 2, method
     * /api/room/profile and params with room_id 500.
     */
    public static BatchRequestInfo makeRequestInfoRoomProfile(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_ROOM_PROFILE, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoGiftList(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_GIFT_LIST, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoStageUserList(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_STAGE_USER_LIST, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoStreamingUrl(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_STREAMING_URL, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoCurrentUser(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_CURRENT_USER, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoTelop(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_TELOP, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoEventAndSupport(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_EVENT_AND_SUPPORT, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoGiftLog(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_GIFT_LOG, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoOnLives(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_ONLIVES, new RequestParamRoomId(roomId));
    }
    /**
     * The only factory that uses RequestParamCommentLog. Example: makeRequestInfoCommentLog(7,
     * 1234, true) gives id 7, method /api/live/comment_log, room_id 1234 and is_delay true.
     */
    public static BatchRequestInfo makeRequestInfoCommentLog(int id, int roomId, boolean isDelay) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_COMMENT_LOG, new RequestParamCommentLog(roomId, isDelay));
    }
    public static BatchRequestInfo makeRequestInfoPolling(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_POLLING, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoStageGiftList(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_STAGE_GIFT_LIST, new RequestParamRoomId(roomId));
    }
    /**
     * Builds the request for METHOD_VOTING_RESULT, whose path is /api/live/enquete_result.
     */
    public static BatchRequestInfo makeRequestInfoVotingResult(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_VOTING_RESULT, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoSummaryRanking(int id, int roomId) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_SUMMARY_RANKING, new RequestParamRoomId(roomId));
    }
    /**
     * Like the first group, the live report category list and encoder origin endpoint factories
     * take no room id and attach empty params.
     */
    public static BatchRequestInfo makeRequestInfoLiveReportCategoryList(int id) {
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_LIVE_REPORT_CATEGORY_LIST, new RequestParam());
    }
    public static BatchRequestInfo makeRequestInfoEncoderOriginEndpoint(int id){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_ENCODER_ORIGIN_ENDPOINT, new RequestParam());
    }
    /**
     * Every factory from here to the end takes a room id and attaches a new RequestParamRoomId.
     */
    public static BatchRequestInfo makeRequestInfoVoteGiftList(int id,int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_VOTE_GIFT_LIST, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoEventPolling(int id, int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_EVENT_POLLING, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoLiveInfo(int id, int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_LIVE_INFO, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoCurrentPerformanceTime(int id, int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_CURRENT_PERFORMANCE_TIME, new RequestParamRoomId(roomId));
    }
    public static BatchRequestInfo makeRequestInfoRoomSettings(int id, int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_ROOM_SETTINGS, new RequestParamRoomId(roomId));
    }
    /**
     * roomId is not range-checked, so a zero or negative value is stored as given.
     */
    public static BatchRequestInfo makeRequestInfoBradaruTexts(int id, int roomId){
        return new BatchRequestInfo(id, BatchRequestInfo.METHOD_BRADARU_TEXTS, new RequestParamRoomId(roomId));
    }
}
