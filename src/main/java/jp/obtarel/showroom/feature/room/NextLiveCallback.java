/*
 * Shows the text of the next scheduled live in the viewer footer, formatted through the next_live
 * string resource. Errors go to the fragment's JSON network client only when that client exists.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.NextLive;
import jp.obtarel.showroom.util.CommonUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NextLiveCallback implements Callback<NextLive> {
    final RoomFragment fragment;

    NextLiveCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final NextLive nextLive, final Response response) {
        this.fragment.viewerFooterView.setNextLive(CommonUtil.str(R.string.next_live, nextLive.text));
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.fragment.jsonNetworkClient != null) {
            this.fragment.jsonNetworkClient.handleError(error);
        }
    }
}
