/*
 * Loads live data for one room id and keeps it current by polling, passing results to a Callback.
 * Construction fetches the live info; unless it is a 404 or carries a redirect URL, a full batch
 * request follows, then a smaller polling batch every 30 seconds. Each batch response is routed by
 * its request id to the matching callback method. The liveStartedAt field tracks whether a live is
 * known to be running, which decides what polls ask for and when the chain restarts. All
 * subscriptions share one CompositeSubscription, which release() clears and drops.
 */
package jp.obtarel.showroom.feature.vr360;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.vr360.util.RxUtil;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.BatchRequestInfo;
import jp.obtarel.showroom.net.value.BatchRequestResponse;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.LiveReportCategory;
import jp.obtarel.showroom.net.value.Polling;
import jp.obtarel.showroom.net.value.RoomMapping;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.net.value.StreamingUrlList;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.CompositeSubscription;

public class VRRoomInfoLoader {

    /**
     * These ids are sent with each batch request and come back as BatchRequestResponse.id, which
     * handleResponse switches on; id 3 is requested but has no case, so its response is ignored.
     */
    protected static final int REQUEST_ID_ROOM_PROFILE = 0;
    protected static final int REQUEST_ID_GIFT_LIST = 1;
    protected static final int REQUEST_ID_STREAMING_URL = 2;
    protected static final int REQUEST_ID_AVATAR_SERVER_SETTINGS = 3;
    protected static final int REQUEST_ID_CURRENT_USER = 5;
    protected static final int REQUEST_ID_POLLING = 10;
    protected static final int REQUEST_ID_COMMENT_LOG = 12;
    protected static final int REQUEST_ID_LIVE_REPORT_CATEGORY_LIST = 16;

    /**
     * Milliseconds between polling batches, passed to RxUtil.interval.
     */
    private static final long POLLING_INTERVAL = 30 * 1000;

    private final JsonNetworkClient client;

    private final int roomId;
    /**
     * -1 means no live is known to be running; otherwise it holds current_live_started_at from the
     * profile that started the live.
     */
    private long liveStartedAt = -1;
    /**
     * Fetched once after a live start is seen; stays null when the mapping request returns 404.
     */
    private RoomMapping vrRoomMap;

    private Callback callback;
    /**
     * Only read when composing a full batch, so a change takes effect at the next reload.
     */
    private boolean isDelayed;

    /**
     * Not final because release() sets it to null.
     */
    private CompositeSubscription polling = new CompositeSubscription();

    public interface Callback {
        void onCrash(VRRoomInfoLoader loader, Throwable e);
        void onLiveInfo(VRRoomInfoLoader loader, LiveInfo liveInfo);
        void onPolling(VRRoomInfoLoader loader, Polling polling);
        void onLiveStart(VRRoomInfoLoader loader, RoomProfile roomProfile);
        void onLiveEnd(VRRoomInfoLoader loader);
        void onRoomProfileUpdate(VRRoomInfoLoader loader, RoomProfile roomProfile);
        void onStreamingUrlUpdate(VRRoomInfoLoader loader, StreamingUrlList streamingUrlList);
        void onCurrentUserUpdate(VRRoomInfoLoader loader, LiveCurrentUser currentUser);
        void onGiftListUpdate(VRRoomInfoLoader loader, List<Gift> giftList);
        void onCommentLog(VRRoomInfoLoader loader, List<Comment> commentList);
        void onLiveReportCategoryList(VRRoomInfoLoader loader, List<LiveReportCategory> liveReportList);
        void onRoomMapping(VRRoomInfoLoader loader, RoomMapping map);
    }

    public VRRoomInfoLoader(final JsonNetworkClient client, final int roomId) {
        super();

        this.client = client;
        this.roomId = roomId;

        // handleResponse returns early while callback is null, so batch responses that arrive
        // before setCallback are dropped, and their room profile does not update liveStartedAt
        // either.
        reloadAndStartPolling();
    }

    private void reloadAndStartPolling() {
        // nullifyIf404 turns a 404 into a null item; handleError reports any other failure and
        // replaces it with an empty stream.
        final Observable<LiveInfo> o = handleError(nullifyIf404(
                RxUtil.forUI(client.getApi().getLiveInfo(roomId))));

        // Clearing unsubscribes the previous chain, including any pending room mapping request, so
        // a restart from a poll does not leave two pollers running.
        polling.clear();
        polling.add(o.flatMap(result -> {
                    if (result == null) {
                        return Observable.empty();
                    }

                    if (callback != null) {
                        callback.onLiveInfo(VRRoomInfoLoader.this, result);
                    }
                    if (result.redirect_url != null) {
                        return Observable.empty();
                    }
                    // concatWith subscribes to the interval only after the full batch completes.
                    // Each batch is wrapped in handleError inside dispatchAndHandle, so a failed
                    // poll is reported and the interval keeps ticking.
                    return dispatchAndHandle(false)
                            .concatWith(RxUtil.interval(POLLING_INTERVAL).flatMap(v -> dispatchAndHandle(true)));
                }).subscribe(value -> {}, e -> {
                    // Only errors that escape the inner handleError wrappers, such as one thrown
                    // from onLiveInfo, reach here; the loader releases itself before reporting the
                    // crash.
                    release();

                    if (callback != null) {
                        callback.onCrash(this, e);
                    }
                }));
    }

    /**
     * With liveStartedAt at -1, later polls ask for the room profile again, and one that shows
     * is_onlive restarts the full load.
     */
    public void markAsLiveEnded() {
        liveStartedAt = -1;
    }

    private Observable<List<BatchRequestResponse>> dispatchAndHandle(final boolean reloaded) {
        // doOnNext sits inside handleError, so an exception thrown while handling a response is
        // reported and swallowed like a network error.
        return handleError(RxUtil.forUI(dispatchBatchRequest(composeBatchRequest(reloaded)))
                .doOnNext(r -> handleResponse(r, reloaded)));
    }

    /**
     * Every error becomes empty completion: RetrofitError goes to the client's handler, anything
     * else shows a toast and is logged.
     */
    private <T> Observable<T> handleError(Observable<T> o) {
        return o.onErrorResumeNext(e -> {
            if (e instanceof RetrofitError) {
                client.handleError((RetrofitError) e);
            } else {
                UiUtil.showErrorToast(CommonUtil.str(R.string.common_error_message));
                Logger.errorf(e);
            }
            return Observable.empty();
        });
    }

    /**
     * The raw return type lets a null item flow downstream in place of the 404 error; all other
     * errors pass through unchanged.
     */
    private static <T> Observable nullifyIf404(Observable<T> o) {
        return o.onErrorResumeNext(e -> {
            if (e instanceof RetrofitError) {
                final Response r = ((RetrofitError) e).getResponse();
                if (r != null && r.getStatus() == 404) {
                    return Observable.just(null);
                }
            }
            return Observable.error(e);
        });
    }

    public void release() {
        // A second call is a no-op.
        if (polling == null) {
            return;
        }
        polling.clear();
        polling = null;
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    public void setDelayed(boolean isDelayed) {
        this.isDelayed = isDelayed;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * With liveStartedAt at -1 and is_onlive true, a full batch records the start time, fires
     * onLiveStart and fetches the room mapping. A poll instead restarts everything, and the new
     * full batch then takes that first branch. When is_onlive is false while a start time is held,
     * the time is reset and onLiveEnd fires.
     */
    private void notifyRoomProfileUpdated(final RoomProfile roomProfile, boolean isPolling) {
        if (callback != null) {
            callback.onRoomProfileUpdate(this, roomProfile);
        }

        if (roomProfile.is_onlive) {
            if (liveStartedAt == -1) {
                if (isPolling) {
                    reloadAndStartPolling();
                } else {
                    liveStartedAt = roomProfile.current_live_started_at;
                    if (callback != null)
                        callback.onLiveStart(this, roomProfile);

                    updateRoomMapIfNeeded();
                }
            }
        } else {
            if (liveStartedAt != -1) {
                liveStartedAt = -1;
                if (callback != null)
                    callback.onLiveEnd(this);
            }
        }
    }

    private void updateRoomMapIfNeeded() {
        // Skipped once a mapping is stored, so repeated live starts reuse it.
        if (vrRoomMap == null) {
            final Observable<RoomMapping> o = handleError(RxUtil.forUI(nullifyIf404(client.getApi().getRoomMapping(roomId))));
            polling.add(o.subscribe(roomMapping -> {
                if (vrRoomMap == roomMapping) { // Both are null or same instance
                    return;
                }
                // Stores and reports the fetched mapping only when one side is null or
                // normal_room_id differs; for example, a stored id 7 and a fetched id 7 fire no
                // callback.
                if (vrRoomMap == null
                        || roomMapping == null
                        || vrRoomMap.normal_room_id != roomMapping.normal_room_id) {
                    vrRoomMap = roomMapping;
                    if (callback != null) {
                        callback.onRoomMapping(this, roomMapping);
                    }
                }
            }));
        }
    }

    private void handleResponse(BatchRequestResponse response, boolean isPolling) {
        if (callback == null) {
            return;
        }

        // Each cast relies on the response subtype matching its id.
        switch (response.id) {
            case REQUEST_ID_ROOM_PROFILE:
                notifyRoomProfileUpdated(((BatchRequestResponse.RoomProfileResponse)response).result, isPolling);
                break;

            case REQUEST_ID_GIFT_LIST:
                // Only the normal gift list is passed on.
                callback.onGiftListUpdate(this, ((BatchRequestResponse.GiftListResponse)response).result.normal);
                break;

            case REQUEST_ID_STREAMING_URL:
                callback.onStreamingUrlUpdate(this, ((BatchRequestResponse.StreamingUrlResponse)response).result);
                break;

            case REQUEST_ID_CURRENT_USER:
                callback.onCurrentUserUpdate(this, ((BatchRequestResponse.CurrentUserResponse)response).result);
                break;

            case REQUEST_ID_COMMENT_LOG:
                callback.onCommentLog(this, ((BatchRequestResponse.CommentLogResponse)response).result.comment_log);
                break;

            case REQUEST_ID_POLLING:
                callback.onPolling(this, ((BatchRequestResponse.PollingResponse)response).result);
                break;

            case REQUEST_ID_LIVE_REPORT_CATEGORY_LIST:
                callback.onLiveReportCategoryList(this, ((BatchRequestResponse.LiveReportCategoryListResponse)response).result.list);
                break;

            default:
                break;
        }
    }

    /**
     * Each response is dispatched on its own with the same polling flag.
     */
    private void handleResponse(final List<BatchRequestResponse> response, final boolean isPolling) {
        for (final BatchRequestResponse r : response) {
            handleResponse(r, isPolling);
        }
    }

    /**
     * During polling the profile is fetched only while no live is known to be running, which is
     * how a live start is detected.
     */
    private boolean isRoomProfileNeeded() {
        return liveStartedAt == -1;
    }

    /**
     * A full batch holds six requests: room profile, gift list, avatar settings, streaming URL,
     * comment log and current user. A polling batch holds polling, current user and, while no live
     * is known, room profile, so two or three.
     */
    private ArrayList<BatchRequestInfo> composeBatchRequest(boolean isPolling) {
        final ArrayList<BatchRequestInfo> req = new ArrayList<BatchRequestInfo>();
        if (!isPolling) {
            req.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));
            req.add(BatchRequestInfo.makeRequestInfoGiftList(REQUEST_ID_GIFT_LIST, roomId));
            req.add(BatchRequestInfo.makeRequestInfoAvatarServerSettings(REQUEST_ID_AVATAR_SERVER_SETTINGS));
            req.add(BatchRequestInfo.makeRequestInfoStreamingUrl(REQUEST_ID_STREAMING_URL, roomId));
            req.add(BatchRequestInfo.makeRequestInfoCommentLog(REQUEST_ID_COMMENT_LOG, roomId, isDelayed));
        } else {
            req.add(BatchRequestInfo.makeRequestInfoPolling(REQUEST_ID_POLLING, roomId));
            if (isRoomProfileNeeded()) {
                req.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));
            }
        }
        req.add(BatchRequestInfo.makeRequestInfoCurrentUser(REQUEST_ID_CURRENT_USER, roomId));
        return req;
    }

    private Observable<List<BatchRequestResponse>> dispatchBatchRequest(final ArrayList<BatchRequestInfo> req) {
        // Adapts the callback API to an Observable. The BooleanSubscription makes sure a result is
        // delivered at most once and not after the subscriber unsubscribes; the request itself is
        // not cancelled, and its result is dropped.
        return Observable.create(subscriber -> {
            final BooleanSubscription subscription = BooleanSubscription.create();

            client.getApi().batchRequest(req, new retrofit.Callback<ArrayList<BatchRequestResponse>>() {
                @Override
                public void success(ArrayList<BatchRequestResponse> results, Response response) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                        subscriber.onNext(results);
                        subscriber.onCompleted();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                        subscriber.onError(error);
                    }
                }
            });

            subscriber.add(subscription);
        });
    }

}
