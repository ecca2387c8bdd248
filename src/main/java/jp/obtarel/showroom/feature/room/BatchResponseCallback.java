/*
 * Receives the result of a batched API request for the room and either handles it now, defers it,
 * or drops it. Responses to requests issued before the fragment's latest reload are dropped. If
 * the room view is not ready or the fragment is not resumed, a runnable is stored in the fragment
 * for later replay. Failures hide the progress indicator and pass the error on.
 */
package jp.obtarel.showroom.feature.room;

import java.util.ArrayList;

import jp.obtarel.showroom.net.value.BatchRequestResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BatchResponseCallback implements Callback<ArrayList<BatchRequestResponse>> {
    final RoomFragment fragment;
    /**
     * Time the request was sent, compared against the fragment's reloadTime; a request made before
     * the latest reload counts as stale.
     */
    final long requestTime;
    final boolean isPolling;

    BatchResponseCallback(RoomFragment fragment, long requestTime, boolean isPolling) {
        this.fragment = fragment;
        this.requestTime = requestTime;
        this.isPolling = isPolling;
    }

    @Override
    public void success(final ArrayList<BatchRequestResponse> responses, final Response __) {
        if (this.requestTime < this.fragment.reloadTime) {
            // リロードする前に発行したリクエストなので無視する

            return;
        }

        // A response that arrives while the room is not ready replaces any earlier deferred one,
        // because pausedApiResponseHandling holds a single runnable.
        if (this.fragment.isCocosRoomReady && this.fragment.isResumed()) {
            this.fragment.handleApiResponse(responses, this.isPolling);
        } else {
            // まだ表示準備が終わっていないので後回しにする
            this.fragment.pausedApiResponseHandling = new BatchResponseRunnable(this, responses);
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        // エラー時
        this.fragment.hideProgress();
        if (this.fragment.jsonNetworkClient != null) {
            this.fragment.jsonNetworkClient.handleError(error);
        }
    }
}
