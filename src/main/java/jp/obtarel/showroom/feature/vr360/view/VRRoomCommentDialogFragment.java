package jp.obtarel.showroom.feature.vr360.view;

import android.app.Activity;

import jp.obtarel.showroom.feature.room.RoomCommentDialogView;
import jp.obtarel.showroom.feature.room.SREditText;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.util.DebugUtil;

/**
 * The fields below are filled from fragment arguments by VRRoomCommentDialogFragment_ before the
 * views are bound.
 */
public class VRRoomCommentDialogFragment extends BaseTextInputDialog2 {

    protected int gold;
    protected String userName;
    /**
     * Stays 0 when no avatarId argument is given.
     */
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
        roomCommentDialogView.setupParams(userName, gold, level, avatarId, liveId);
        roomCommentDialogView.setCallback(new RoomCommentDialogView.Callback() {

            @Override
            public void closeDialog() {

                // Only closes while attached to an activity that implements Callback.
                if (callback != null) {
                    VRRoomCommentDialogFragment.this.closeDialog();
                }
            }

            @Override
            public Polar getPolar() {
                // Null whenever the fragment is detached or the activity lacks Callback.
                return callback == null ? null : callback.getPolar();
            }

            @Override
            public void onPostComment(Comment comment) {
                if (callback != null)
                    callback.onPostComment(comment);
            }
        });
    }

    Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement Callback; otherwise only a debug assertion fires, and
        // comments and polar queries are dropped.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            DebugUtil.assertDebug("Activity is not instance of VRRoomCommentDialogFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no callback can reach a detached activity.
        callback = null;
        super.onDetach();
    }

    public interface Callback {
        void onPostComment(Comment comment);
        Polar getPolar();
    }
}
