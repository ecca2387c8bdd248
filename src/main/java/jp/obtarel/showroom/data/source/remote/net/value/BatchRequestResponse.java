/*
 * Polymorphic holder for one entry of a batched response. Jackson reads the entry's method
 * property and picks the nested subclass whose @JsonSubTypes name equals it, and those names are
 * the BatchRequestInfo METHOD_ constants. Each subclass declares a typed result field and returns
 * it from getBatchApiResponse, which hasError uses for its error check. Method values with no
 * listed subtype fall back to DefaultResponse, whose result is a plain BatchApiResponse.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Each name must equal the method string in the response exactly; otherwise the entry becomes a
 * DefaultResponse and the typed result class is not used.
 */
@JsonSubTypes({@JsonSubTypes.Type(value = BatchRequestResponse.GiftListResponse.class, name = BatchRequestInfo.METHOD_GIFT_LIST),
        @JsonSubTypes.Type(value = BatchRequestResponse.StageUserListResponse.class, name = BatchRequestInfo.METHOD_STAGE_USER_LIST),
        @JsonSubTypes.Type(value = BatchRequestResponse.AvatarServerSettingsResponse.class, name = BatchRequestInfo.METHOD_AVATAR_SERVER_SETTINGS),
        @JsonSubTypes.Type(value = BatchRequestResponse.ServiceSettingsResponse.class, name = BatchRequestInfo.METHOD_SERVICE_SETTINGS),
        @JsonSubTypes.Type(value = BatchRequestResponse.CurrentUserResponse.class, name = BatchRequestInfo.METHOD_CURRENT_USER),
        @JsonSubTypes.Type(value = BatchRequestResponse.TelopResponse.class, name = BatchRequestInfo.METHOD_TELOP),
        @JsonSubTypes.Type(value = BatchRequestResponse.GiftLogResponse.class, name = BatchRequestInfo.METHOD_GIFT_LOG),
        @JsonSubTypes.Type(value = BatchRequestResponse.OnLivesResponse.class, name = BatchRequestInfo.METHOD_ONLIVES),
        @JsonSubTypes.Type(value = BatchRequestResponse.CommentLogResponse.class, name = BatchRequestInfo.METHOD_COMMENT_LOG),
        @JsonSubTypes.Type(value = BatchRequestResponse.PollingResponse.class, name = BatchRequestInfo.METHOD_POLLING),
        @JsonSubTypes.Type(value = BatchRequestResponse.StageGiftListResponse.class, name = BatchRequestInfo.METHOD_STAGE_GIFT_LIST),
        @JsonSubTypes.Type(value = BatchRequestResponse.VotingResultResponse.class, name = BatchRequestInfo.METHOD_VOTING_RESULT),
        @JsonSubTypes.Type(value = BatchRequestResponse.SummaryRankingResponse.class, name = BatchRequestInfo.METHOD_SUMMARY_RANKING),
        @JsonSubTypes.Type(value = BatchRequestResponse.VoteGiftListResonse.class, name = BatchRequestInfo.METHOD_VOTE_GIFT_LIST),
        @JsonSubTypes.Type(value = BatchRequestResponse.EventPollingResponse.class, name = BatchRequestInfo.METHOD_EVENT_POLLING),
        @JsonSubTypes.Type(value = BatchRequestResponse.LiveInfoResponse.class, name = BatchRequestInfo.METHOD_LIVE_INFO),
        @JsonSubTypes.Type(value = BatchRequestResponse.EcRoomConfigResponse.class, name = BatchRequestInfo.METHOD_EC_ROOM_CONFIG),
        @JsonSubTypes.Type(value = BatchRequestResponse.BroadcastSettingsResponse.class, name = BatchRequestInfo.METHOD_BROADCAST_SETTINGS),
        @JsonSubTypes.Type(value = BatchRequestResponse.KaraokeConfigResponse.class, name = BatchRequestInfo.METHOD_KARAOKE_CONFIG),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "method", defaultImpl = BatchRequestResponse.DefaultResponse.class)
public class BatchRequestResponse {

    // Entry id, the counterpart of BatchRequestInfo.id.
    public int id;

    // The base returns null, so an instance of this exact class never reports an error; each
    // subclass returns its own result field.
    public BatchApiResponse getBatchApiResponse() {
        return null;
    }

    /**
     * JSON-RPCレベルのエラーチェック
     */
    public boolean hasError() {
        // Goes through the override, so the check applies to whichever result type Jackson chose.
        ApiResponse response = getBatchApiResponse();
        // A missing result, or the base class itself, counts as no error.
        if (response == null) {
            return false;
        }

        // Only null versus non-null matters: an empty errors list still reports an error, and
        // message is not examined.
        return response.errors != null;
    }

    // Fallback for method values not listed above; its result maps only the base fields message,
    // errors and the status code.
    public static class DefaultResponse extends BatchRequestResponse {

        public BatchApiResponse result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class GiftListResponse extends BatchRequestResponse {

        /**
         * Each result type must extend BatchApiResponse, because getBatchApiResponse returns it
         * without a cast.
         */
        public GiftList result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class StageUserListResponse extends BatchRequestResponse {

        public StageUserList result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class AvatarServerSettingsResponse extends BatchRequestResponse {

        public AvatarServerSettings result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class ServiceSettingsResponse extends BatchRequestResponse {

        public ServiceSettings result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class CurrentUserResponse extends BatchRequestResponse {

        /**
         * Mapped from METHOD_CURRENT_USER, although the result type is named LiveCurrentUser.
         */
        public LiveCurrentUser result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class TelopResponse extends BatchRequestResponse {

        public Telop result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class GiftLogResponse extends BatchRequestResponse {

        public GiftLog result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class OnLivesResponse extends BatchRequestResponse {

        public OnLives result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class CommentLogResponse extends BatchRequestResponse {

        public CommentLog result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class PollingResponse extends BatchRequestResponse {

        public Polling result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class StageGiftListResponse extends BatchRequestResponse {

        public StageGiftList result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class VotingResultResponse extends BatchRequestResponse {

        public VotingResult result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class SummaryRankingResponse extends BatchRequestResponse {

        public SummaryRanking result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    // Shares GiftList with GiftListResponse, so callers tell the two apart by subclass, not by
    // result type.
    public static class VoteGiftListResonse extends BatchRequestResponse {

        public GiftList result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class EventPollingResponse extends BatchRequestResponse {

        public EventPolling result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class LiveInfoResponse extends BatchRequestResponse {

        public LiveInfo result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    public static class EcRoomConfigResponse extends BatchRequestResponse {

        public EcRoomConfig result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    // Pairs with makeRequestBroadcastSettings; its BroadcastSettings result can build a
    // RendererConfiguration.
    public static class BroadcastSettingsResponse extends BatchRequestResponse {

        public BroadcastSettings result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

    // Karaoke config result, paired with makeRequestKaraokeConfig.
    public static class KaraokeConfigResponse extends BatchRequestResponse {

        public KaraokeConfig result;

        @Override
        public BatchApiResponse getBatchApiResponse() {
            return result;
        }
    }

}
