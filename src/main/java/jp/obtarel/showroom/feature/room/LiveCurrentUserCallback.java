/*
 * Stores the current viewer's live user info in the fragment and then refreshes toolbar
 * visibility. Errors go to the fragment's JSON network client, and are dropped when that client is
 * null.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.LiveCurrentUser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LiveCurrentUserCallback implements Callback<LiveCurrentUser> {
    final RoomFragment fragment;

    LiveCurrentUserCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final LiveCurrentUser liveCurrentUser, final Response response) {
        this.fragment.setCurrentUser(liveCurrentUser);
        this.fragment.updateToolbarVisibility();
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.fragment.jsonNetworkClient != null) {
            this.fragment.jsonNetworkClient.handleError(error);
        }
    }
}
