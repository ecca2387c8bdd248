/*
 * Retrofit callback for a BradaruTexts request: a successful body is stored on the room fragment,
 * and a failure is passed to the fragment's network client for error handling.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.BradaruTexts;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

 class BradaruTextsCallback implements Callback<BradaruTexts> {
        final RoomFragment fragment;

        BradaruTextsCallback(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        public void failure(final RetrofitError retrofitError) {
            // When the client field is null, the error is dropped with no handling at all.
            if (this.fragment.jsonNetworkClient != null) {
                this.fragment.jsonNetworkClient.handleError(retrofitError);
            }
        }

        public void success(final BradaruTexts bradaruTexts, final Response response) {
            this.fragment.setBradaruTexts(bradaruTexts);
        }
    }
