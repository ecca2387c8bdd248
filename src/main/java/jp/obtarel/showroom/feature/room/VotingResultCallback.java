/*
 * Passes a fetched voting result to the fragment's setVotingResult. Failures go to the fragment's
 * JSON network client, and are dropped when that client is null.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.VotingResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VotingResultCallback implements Callback<VotingResult> {
    final RoomFragment fragment;

    VotingResultCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final VotingResult votingResult, final Response response) {
        this.fragment.setVotingResult(votingResult);
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.fragment.jsonNetworkClient != null) {
            this.fragment.jsonNetworkClient.handleError(error);
        }
    }
}
