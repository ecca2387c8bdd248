/*
 * Retrofit callback for the room's radio image list. Failures go to the fragment's network client,
 * and a success passes the first image URL to the fragment as a Uri.
 */
package jp.obtarel.showroom.feature.room;

import android.net.Uri;

import jp.obtarel.showroom.net.value.RadioImages;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

 class RadioImagesCallback implements Callback<RadioImages> {
        final RoomFragment fragment;

        RadioImagesCallback(final RoomFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * With no network client the error is dropped silently, and nothing else reacts to it.
         */
        public void failure(final RetrofitError retrofitError) {
            if (this.fragment.jsonNetworkClient != null) {
                this.fragment.jsonNetworkClient.handleError(retrofitError);
            }
        }

        /**
         * Only the first image URL is used.
         */
        public void success(final RadioImages radioImages, final Response response) {
            // An empty list, or no owner footer, leaves the radio image unchanged.
            if (this.fragment.ownerFooterView != null && !radioImages.radio_images.isEmpty()) {
                // Uri.parse does not validate its input, so a malformed string still reaches
                // setRadioImageUrl.
                this.fragment.setRadioImageUrl(Uri.parse(radioImages.radio_images.get(0)));
            }
        }
    }
