/*
 * Retrofit callback for a streaming URL list request: on success the list goes to the room
 * fragment, and on failure the error goes to the fragment's network client when one is set.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.value.StreamingUrlList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

 class StreamingUrlListCallback implements Callback<StreamingUrlList> {
        final RoomFragment fragment;

        StreamingUrlListCallback(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        public void failure(final RetrofitError retrofitError) {
            if (this.fragment.jsonNetworkClient != null) {
                this.fragment.jsonNetworkClient.handleError(retrofitError);
            }
        }

        public void success(final StreamingUrlList streamingUrlList, final Response response) {
            // The Response object is not used; only the parsed body reaches the fragment.
            this.fragment.setStreamingUrlList(streamingUrlList);
        }
    }
