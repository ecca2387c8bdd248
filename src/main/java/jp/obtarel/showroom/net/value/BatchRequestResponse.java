/*
 * Models one entry of a batch API reply as a typed object. Jackson reads the entry's "method"
 * property, compares it against the path names listed in the annotation and builds the matching
 * nested subclass, falling back to DefaultResponse when the name is missing or not listed. Each
 * subclass stores its payload in its own typed result field and returns it from
 * getBatchApiResponse. That lets callers run handleError on any entry without knowing which
 * endpoint produced it. handleError looks only at the shared errors list of whatever payload the
 * subclass exposes.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

/**
 * Each name here is compared with the entry's method value as an exact string, so a path must be
 * copied verbatim. Adding an endpoint needs both a subclass below and a line here; otherwise its
 * entries become DefaultResponse and their payload is read only as the base payload type.
 */
@JsonSubTypes({
    @JsonSubTypes.Type(value = BatchRequestResponse.RoomProfileResponse.class,                   name = "/api/room/profile"),
    @JsonSubTypes.Type(value = BatchRequestResponse.GiftListResponse.class,                      name = "/api/live/gift_list"),
    @JsonSubTypes.Type(value = BatchRequestResponse.StageUserListResponse.class,                 name = "/api/live/stage_user_list"),
    @JsonSubTypes.Type(value = BatchRequestResponse.StreamingUrlResponse.class,                  name = "/api/live/streaming_url"),
    @JsonSubTypes.Type(value = BatchRequestResponse.AvatarServerSettingsResponse.class,          name = "/api/avatar/server_settings"),
    @JsonSubTypes.Type(value = BatchRequestResponse.ServiceSettingsResponse.class,               name = "/api/service_settings/"),
    @JsonSubTypes.Type(value = BatchRequestResponse.CurrentUserResponse.class,                   name = "/api/live/current_user"),
    @JsonSubTypes.Type(value = BatchRequestResponse.TelopResponse.class,                         name = "/api/live/telop"),
    @JsonSubTypes.Type(value = BatchRequestResponse.EventAndSupportResponse.class,               name = "/api/room/event_and_support"),
    @JsonSubTypes.Type(value = BatchRequestResponse.GiftLogResponse.class,                       name = "/api/live/gift_log"),
    @JsonSubTypes.Type(value = BatchRequestResponse.OnLivesResponse.class,                       name = "/api/live/onlives"),
    @JsonSubTypes.Type(value = BatchRequestResponse.CommentLogResponse.class,                    name = "/api/live/comment_log"),
    @JsonSubTypes.Type(value = BatchRequestResponse.PollingResponse.class,                       name = "/api/live/polling"),
    @JsonSubTypes.Type(value = BatchRequestResponse.StageGiftListResponse.class,                 name = "/api/live/stage_gift_list"),
    @JsonSubTypes.Type(value = BatchRequestResponse.VotingResultResponse.class,                  name = "/api/live/enquete_result"),
    @JsonSubTypes.Type(value = BatchRequestResponse.SummaryRankingResponse.class,                name = "/api/live/summary_ranking"),
    @JsonSubTypes.Type(value = BatchRequestResponse.LiveReportCategoryListResponse.class,        name = "/api/bad_report/live_bad_report_category_list"),
    @JsonSubTypes.Type(value = BatchRequestResponse.OriginEndpointResponse.class,                name = "/api/encoder/origin_endpoint"),
    @JsonSubTypes.Type(value = BatchRequestResponse.VoteGiftListResonse.class,                   name = "/api/live/vote_gift_list"),
    @JsonSubTypes.Type(value = BatchRequestResponse.EventPollingResponse.class,                  name = "/api/room/event_polling"),
    @JsonSubTypes.Type(value = BatchRequestResponse.LiveInfoResponse.class,                      name = "/api/live/live_info"),
    @JsonSubTypes.Type(value = BatchRequestResponse.CurrentPerformanceTimeResponse.class,        name = "/api/live/current_performance_time"),
    @JsonSubTypes.Type(value = BatchRequestResponse.RoomSettingsResponse.class,                  name = "/api/room/settings"),
    @JsonSubTypes.Type(value = BatchRequestResponse.BradaruTextsResponse.class,                  name = "/api/live/bradaru_texts"),
})
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "method",
    defaultImpl = BatchRequestResponse.DefaultResponse.class
)
public class BatchRequestResponse {

    // Shared by every subclass and filled from the entry's own id and status_code keys; a missing
    // key leaves 0.
    public int id;
    public int status_code;

    // The base form returns null, which handleError reads as no error. Each subclass overrides it
    // to return its own result field, so a new subclass without the override never reports errors
    // even when the server sent some.
    public BatchApiResponse getBatchApiResponse() {
        return null; /* 継承先のクラスでoverrideする */
    }

    public boolean handleError() {
        BatchApiResponse response = getBatchApiResponse();
        // An entry counts as failed when a payload exists and its errors list is non-null. A null
        // payload or a null list both give false. A present but empty list still gives true,
        // though it shows no toast.
        boolean isError = (response == null || response.errors == null) ? false : true;
        if (isError) {
            // Each error shows its error_user_msg as a toast on the application context and logs
            // its message at info level. For example, a list of three errors gives three toasts
            // and three log lines, in list order.
            for(ErrorInfo errorInfo : response.errors) {
                UiUtil.showToast(App_.getInstance().getApplicationContext(), errorInfo.error_user_msg);
                Logger.infof(errorInfo.message);
            }
        }
        return isError;
    }

    // response
    public static class DefaultResponse extends BatchRequestResponse {
        /**
         * Typed as the base payload class, so for an unlisted method the fields of
         * BatchApiResponse, including errors, can still be read and handleError still works.
         */
        public BatchApiResponse result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    // Every subclass below follows one pattern: a result field of the endpoint's payload type and
    // an override returning it. The override must stay, or handleError sees null for that
    // endpoint.
    public static class RoomProfileResponse extends BatchRequestResponse {
        public RoomProfile result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class TelopResponse extends BatchRequestResponse {
        public Telop result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class GiftListResponse extends BatchRequestResponse {
        public GiftList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class StageUserListResponse extends BatchRequestResponse {
        public StageUserList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class StreamingUrlResponse extends BatchRequestResponse {
        public StreamingUrlList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class AvatarServerSettingsResponse extends BatchRequestResponse {
        public AvatarServerSettings result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    // Registered under "/api/service_settings/" with a trailing slash. An entry whose method lacks
    // the slash does not match and becomes a DefaultResponse.
    public static class ServiceSettingsResponse extends BatchRequestResponse {
        public ServiceSettings result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class CurrentUserResponse extends BatchRequestResponse {
        public LiveCurrentUser result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class EventAndSupportResponse extends BatchRequestResponse {
        public EventAndSupport result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class GiftLogResponse extends BatchRequestResponse {
        public GiftLog result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class OnLivesResponse extends BatchRequestResponse {
        public OnLives result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class CommentLogResponse extends BatchRequestResponse {
        public CommentLog result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class PollingResponse extends BatchRequestResponse {
        public Polling result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class StageGiftListResponse extends BatchRequestResponse {
        public StageGiftList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class VotingResultResponse extends BatchRequestResponse {
        public VotingResult result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class SummaryRankingResponse extends BatchRequestResponse {
        public SummaryRanking result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class LiveReportCategoryListResponse extends BatchRequestResponse {
        public LiveReportCategoryList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class OriginEndpointResponse extends BatchRequestResponse {
        public OriginEndpoint result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    // Reuses GiftList as its payload, so the vote gift list is read with the same normal,
    // bravo_time and enquete keys as the plain gift list.
    public static class VoteGiftListResonse extends BatchRequestResponse {
        public GiftList result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class EventPollingResponse extends BatchRequestResponse {
        public EventPolling result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class LiveInfoResponse extends BatchRequestResponse {
        public LiveInfo result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class CurrentPerformanceTimeResponse extends BatchRequestResponse {
        public CurrentPerformanceTime result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class RoomSettingsResponse extends BatchRequestResponse {
        public RoomSettings result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
    public static class BradaruTextsResponse extends BatchRequestResponse {
        public BradaruTexts result;
        @Override
        public BatchApiResponse getBatchApiResponse() { return result; }
    }
}
