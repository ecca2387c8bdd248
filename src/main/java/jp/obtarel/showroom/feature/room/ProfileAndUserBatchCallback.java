/*
 * Retrofit callback for a batched request whose response is a list of results tagged by id. On
 * success each entry is routed by its id to the matching setter on the room fragment. On failure
 * the error goes to the fragment's network client, if one is set.
 */
package jp.obtarel.showroom.feature.room;

import java.util.ArrayList;

import jp.obtarel.showroom.net.value.BatchRequestResponse;
import jp.obtarel.showroom.net.value.BatchRequestResponse$CurrentUserResponse;
import jp.obtarel.showroom.net.value.BatchRequestResponse$RoomProfileResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

 class ProfileAndUserBatchCallback implements Callback<ArrayList<BatchRequestResponse>> {
        final RoomFragment fragment;

        ProfileAndUserBatchCallback(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        public void failure(final RetrofitError retrofitError) {
            if (this.fragment.jsonNetworkClient != null) {
                this.fragment.jsonNetworkClient.handleError(retrofitError);
            }
        }

        public void success(final ArrayList<BatchRequestResponse> list, final Response response) {
            // Dispatch each batched result by its request id
            for (final BatchRequestResponse batchRequestResponse : list) {
                // Id 0 is cast to a room profile response and id 5 to a current user response, and
                // any other id is skipped. An entry whose id does not match its subtype throws
                // ClassCastException at the cast.
                switch (batchRequestResponse.id) {
                    case 0: {
                        this.fragment.setProfile(((BatchRequestResponse$RoomProfileResponse)batchRequestResponse).result);
                        continue;
                    }
                    case 5: {
                        this.fragment.setCurrentUser(((BatchRequestResponse$CurrentUserResponse)batchRequestResponse).result);
                        // Toolbar visibility is recomputed right after setCurrentUser, so the
                        // update runs with the new user already stored.
                        this.fragment.updateToolbarVisibility();
                        continue;
                    }
                }
            }
        }
    }
