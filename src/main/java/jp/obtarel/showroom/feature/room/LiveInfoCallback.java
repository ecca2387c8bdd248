/*
 * Handles the live info response that decides how the room continues loading. A success is ignored
 * once the activity is gone or finishing. Otherwise the info is stored and exactly one path runs:
 * switch to the VR360 room when live_type is 1, open a non-empty redirect URL, or load the live
 * data. A 404 failure shows a dialog that cannot be cancelled and whose only button leaves the
 * room; any other failure goes to the JSON network client.
 */
package jp.obtarel.showroom.feature.room;

import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.net.value.LiveInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LiveInfoCallback implements Callback<LiveInfo> {
    final RoomFragment fragment;

    LiveInfoCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final LiveInfo liveInfo, final Response response) {
        // Checked first so that setLiveInfo and the activity casts below never run against a
        // missing or finishing activity.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.setLiveInfo(liveInfo);

        // タイプ変更、放送形態切り替え
        if (liveInfo.live_type == 1) {
            // VR360に切り替え
            ((IRoomActivity) fragment.getActivity()).switchRoom(fragment.roomId, false, DispatchHelper.RoomType.VR360);
            return;
        }

        // The VR360 switch above returns, so the redirect check and loadLiveData run only for
        // other live types.
        if (liveInfo.redirect_url != null && !liveInfo.redirect_url.isEmpty()) {
            // リダイレクト先を開く
            ((ShowRoomActivity) fragment.getActivity()).openURL(liveInfo.redirect_url, fragment.getActivity().getSupportFragmentManager(), true);

            // プログレスを消す
            fragment.hideProgress();
            return;
        }

        fragment.loadLiveData();
    }

    @Override
    public void failure(final RetrofitError error) {
        fragment.hideProgress();
        final Response response = error.getResponse();
        // Only a 404 leads to the leave-room dialog. A failure without an HTTP response has a null
        // response and takes the else branch.
        if (response != null && response.getStatus() == 404) {
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(R.string.room_retry_failed);
            builder.setNegativeButton(R.string.ok, new LeaveRoomDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (fragment.jsonNetworkClient != null) {
                fragment.jsonNetworkClient.handleError(error);
            }
        }
    }
}
