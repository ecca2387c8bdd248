/*
 * Dialog for posting a comment into a 360° room. It fills the shared comment view with the
 * viewer's name, gold, level and avatar. On send it posts the text with the camera's current
 * direction, then hands a matching local Comment to the host activity so it appears without
 * waiting for the server. The host supplies that direction and receives the comment through
 * Callback, which is attached in onAttach and dropped in onDetach.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.feature.room.RoomCommentDialogView;
import jp.obtarel.showroom.feature.room.SREditText;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.DebugUtil;

public class VRRoomCommentDialogFragment extends BaseTextInputDialog {

    protected int gold;
    protected String userName;
    protected int avatarId = 0;
    protected int liveId;
    protected int level;

    protected RoomCommentDialogView roomCommentDialogView;

    @Override
    protected SREditText getEditText() {
        return roomCommentDialogView.getEditText();
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The view's fifth parameter is the badge type; the VR room shows none.
        roomCommentDialogView.setupParams(userName, gold, level, avatarId, 0);
        roomCommentDialogView.setCallback(new RoomCommentDialogView.CommentCallback() {

            @Override
            public void onCancel() {
                if (callback != null) {
                    VRRoomCommentDialogFragment.this.closeDialog();
                }
            }

            @Override
            public void onSend() {
                Polar polar = callback == null ? null : callback.getPolar();
                // With no host callback or no direction nothing is posted, and the dialog stays
                // open with its text.
                if (polar == null) {
                    return;
                }
                String text = roomCommentDialogView.getCommentString();
                Map<String, String> params = new HashMap<>();
                params.put("live_id", String.valueOf(liveId));
                params.put("comment", text);
                // where the comment stands in the room, under the keys the room's comments carry
                params.put("lon", String.valueOf(polar.theta));
                params.put("lat", String.valueOf(polar.phi));
                // Radius is sent as a whole number of hundredths, truncated: 0.757 becomes 75.
                params.put("rad", String.valueOf((int) (polar.radius * 100)));
                // No response listener is passed, so the outcome of the post is not observed here.
                JsonNetworkClient_.getInstance_(getActivity()).post("/api/live/post_live_comment", params, ResultResponse.class, null);

                // The comment is shown at once where the viewer looks.
                Comment comment = new Comment(avatarId, text, userName, 0, UserHelper_.getInstance_(getActivity()).getCurrentUserId());
                comment.longitude = polar.theta;
                comment.latitude = polar.phi;
                comment.radius = (int) (polar.radius * 100);
                callback.onPostComment(comment);
                roomCommentDialogView.clearCommentText();
                VRRoomCommentDialogFragment.this.closeDialog();
            }
        });
    }

    Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callback leaves callback null, so neither send nor cancel
        // closes the dialog.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            DebugUtil.assertDebug("Activity is not instance of VRRoomCommentDialogFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        // Dropped so the fragment holds no reference to a detached activity.
        callback = null;
        super.onDetach();
    }

    public interface Callback {
        void onPostComment(Comment comment);
        Polar getPolar();
    }
}
