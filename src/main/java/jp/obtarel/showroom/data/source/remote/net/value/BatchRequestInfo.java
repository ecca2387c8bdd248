/*
 * Builds the entries of a batched call, each pairing a caller-chosen id with a method path and a
 * params object. The static factories fix the method constant and pick the params type: empty,
 * room id, pickup, comment log, or a caller-supplied BroadcastSettingsRequest. The METHOD_ strings
 * are also the subtype names BatchRequestResponse uses to pick a result class, so requests and
 * responses are linked only through these exact strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class BatchRequestInfo implements Serializable {

    /**
     * Each constant is sent as method, and those listed in BatchRequestResponse also select the
     * result class, so editing a value changes both the request and how its response is parsed.
     */
    public static final String METHOD_GIFT_LIST = "/api/live/gift_groups";
    public static final String METHOD_VOTE_GIFT_LIST = "/api/live/vote_gift_list";
    public static final String METHOD_STAGE_USER_LIST = "/api/live/stage_user_list";
    public static final String METHOD_AVATAR_SERVER_SETTINGS = "/api/avatar/server_settings";
    public static final String METHOD_SERVICE_SETTINGS = "/api/service_settings/";
    public static final String METHOD_CURRENT_USER = "/api/live/current_user";
    public static final String METHOD_TELOP = "/api/live/telop";
    public static final String METHOD_GIFT_LOG = "/api/live/gift_log";
    public static final String METHOD_COMMENT_LOG = "/api/live/comment_log";
    public static final String METHOD_ONLIVES = "/api/live/onlives";
    public static final String METHOD_POLLING = "/api/live/polling";
    public static final String METHOD_STAGE_GIFT_LIST = "/api/live/stage_gift_list";
    public static final String METHOD_VOTING_RESULT = "/api/live/enquete_result";
    public static final String METHOD_SUMMARY_RANKING = "/api/live/summary_ranking";
    public static final String METHOD_EVENT_POLLING = "/api/room/event_polling";
    public static final String METHOD_EVENT_AND_SUPPORT = "/api/room/event_and_support";
    public static final String METHOD_EC_ROOM_CONFIG = "/api/ec/room/config";
    public static final String METHOD_USER_REPORT_CATEGORY_LIST = "/api/bad_report/user_report_category_list";
    public static final String METHOD_USER_REPORT_PLACE_LIST = "/api/bad_report/user_report_place_list";
    public static final String METHOD_BROADCAST_SETTINGS = "/api/live/device_broadcast_setting";
    public static final String METHOD_REGIONS = "/api/regions";
    public static final String METHOD_KARAOKE_CONFIG = "/api/karaoke/config";
    public static final String METHOD_SIDE_NAVI = "/api/menu/side_navi";
    public static final String METHOD_LIVE_INFO = "/api/live/live_info";
    public static final String METHOD_BROADCAST_MENU = "/api/menu/broadcast";

    /**
     * リクエスト番号
     */
    public int id;
    /**
     * One of the METHOD_ constants; nothing here checks it, so any string is sent as given.
     */
    public String method;
    /**
     * Sent as the entry's params; the public fields of the RequestParam subclass supply the
     * values.
     */
    public RequestParam params;

    /**
     * Stores the three values as given with no validation; a null params stays null.
     */
    public BatchRequestInfo(int id, String method, RequestParam params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }

    /**
     * Gift groups for one room; the response is parsed as GiftListResponse.
     */
    public static BatchRequestInfo makeRequestInfoGiftList(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_GIFT_LIST, new RequestParamRoomId(roomId));
    }

    /**
     * Uses the same room id params as the gift list, and its response is parsed as
     * VoteGiftListResonse, which also holds a GiftList.
     */
    public static BatchRequestInfo makeRequestInfoVoteGiftList(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_VOTE_GIFT_LIST, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoStageUserList(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_STAGE_USER_LIST, new RequestParamRoomId(roomId));
    }

    /**
     * Takes no room id, so params is an empty RequestParam with no fields.
     */
    public static BatchRequestInfo makeRequestInfoAvatarServerSettings(int id) {
        return new BatchRequestInfo(id, METHOD_AVATAR_SERVER_SETTINGS, new RequestParam());
    }

    public static BatchRequestInfo makeRequestInfoServiceSettings(int id) {
        return new BatchRequestInfo(id, METHOD_SERVICE_SETTINGS, new RequestParam());
    }

    public static BatchRequestInfo makeRequestInfoCurrentUser(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_CURRENT_USER, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoTelop(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_TELOP, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoGiftLog(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_GIFT_LOG, new RequestParamRoomId(roomId));
    }

    /**
     * The only factory using RequestParamCommentLog, which adds is_delay beside room_id.
     */
    public static BatchRequestInfo makeRequestInfoCommentLog(int id, int roomId, boolean isDelay) {
        return new BatchRequestInfo(id, METHOD_COMMENT_LOG, new RequestParamCommentLog(roomId, isDelay));
    }

    /**
     * Plain on-lives query sending room_id only.
     */
    public static BatchRequestInfo makeRequestInfoOnLives(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_ONLIVES, new RequestParamRoomId(roomId));
    }

    /**
     * Same method as makeRequestInfoOnLives but with RequestParamPickup, which always sends
     * is_pickup 1; both responses are parsed as OnLivesResponse.
     */
    public static BatchRequestInfo makeRequestInfoPickupOnLives(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_ONLIVES, new RequestParamPickup(roomId, 1));
    }

    public static BatchRequestInfo makeRequestInfoPolling(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_POLLING, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoStageGiftList(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_STAGE_GIFT_LIST, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoVotingResult(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_VOTING_RESULT, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoSummaryRanking(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_SUMMARY_RANKING, new RequestParamRoomId(roomId));
    }

    public static BatchRequestInfo makeRequestInfoEventPolling(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_EVENT_POLLING, new RequestParamRoomId(roomId));
    }

    /**
     * This method has no subtype in BatchRequestResponse, so its result is read through
     * DefaultResponse as a bare BatchApiResponse.
     */
    public static BatchRequestInfo makeRequestInfoUserReportCategoryList(int id) {
        return new BatchRequestInfo(id, METHOD_USER_REPORT_CATEGORY_LIST, new RequestParam());
    }

    public static BatchRequestInfo makeRequestInfoUserReportPlaceList(int id) {
        return new BatchRequestInfo(id, METHOD_USER_REPORT_PLACE_LIST, new RequestParam());
    }

    /**
     * Regions take no room id; like the report lists, the response falls back to DefaultResponse.
     */
    public static BatchRequestInfo makeRequestInfoRegions(int id) {
        return new BatchRequestInfo(id, METHOD_REGIONS, new RequestParam());
    }

    /**
     * Karaoke config takes no room id; the response is parsed as KaraokeConfigResponse.
     */
    public static BatchRequestInfo makeRequestKaraokeConfig(int id) {
        return new BatchRequestInfo(id, METHOD_KARAOKE_CONFIG, new RequestParam());
    }

    public static BatchRequestInfo makeRequestInfoSideNavi(int id) {
        return new BatchRequestInfo(id, METHOD_SIDE_NAVI, new RequestParam());
    }

    public static BatchRequestInfo makeRequestInfoLiveInfo(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_LIVE_INFO, new RequestParamRoomId(roomId));
    }

    /**
     * Targets METHOD_BROADCAST_MENU with empty params; that method has no subtype in
     * BatchRequestResponse, so its result falls back to DefaultResponse.
     */
    public static BatchRequestInfo makeRequestInfoWelriVel(int id) {
        return new BatchRequestInfo(id, METHOD_BROADCAST_MENU, new RequestParam());
    }

    /**
     * EC room config by room id; the response is parsed as EcRoomConfigResponse.
     */
    public static BatchRequestInfo makeRequestEcRoomConfig(int id, int roomId) {
        return new BatchRequestInfo(id, METHOD_EC_ROOM_CONFIG, new RequestParamRoomId(roomId));
    }

    /**
     * Passes the caller's BroadcastSettingsRequest directly as params, so device fields are sent
     * instead of a room id.
     */
    public static BatchRequestInfo makeRequestBroadcastSettings(int id, BroadcastSettingsRequest request) {
        return new BatchRequestInfo(id, METHOD_BROADCAST_SETTINGS, request);
    }

    /**
     * Base type for every params object; it declares no fields, so subclasses add the values that
     * are sent.
     */
    public static class RequestParam implements Serializable {

    }

    public static class RequestParamRoomId extends RequestParam {

        /**
         * Room id sent under the key room_id.
         */
        public int room_id;

        public RequestParamRoomId(int roomId) {
            this.room_id = roomId;
        }
    }

    public static class RequestParamPickup extends RequestParam {

        public int room_id;
        /**
         * An int flag rather than a boolean; makeRequestInfoPickupOnLives always passes 1.
         */
        public int is_pickup;

        public RequestParamPickup(int roomId, int isPickup) {
            this.room_id = roomId;
            this.is_pickup = isPickup;
        }
    }

    /**
     * Extends the room id params, so room_id is sent together with is_delay.
     */
    public static class RequestParamCommentLog extends RequestParamRoomId {

        public boolean is_delay;

        public RequestParamCommentLog(int roomId, boolean isDelay) {
            // Sets room_id through the parent constructor before adding the delay flag.
            super(roomId);
            this.is_delay = isDelay;
        }

    }

}
