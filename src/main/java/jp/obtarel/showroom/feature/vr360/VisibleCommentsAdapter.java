/*
 * Supplies a VRChatView for each VR360Comment in a list. A chat view with a click callback is
 * built only when no reusable view is passed in, and the comment is then bound to whichever view
 * is used.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.util.TypedListAdapter;
import jp.obtarel.showroom.feature.vr360.view.VRChatView;
import jp.obtarel.showroom.feature.vr360.view.VRChatView_;

class VisibleCommentsAdapter extends TypedListAdapter<VR360Comment, VRChatView> {
    final /* synthetic */ VRRoomActivity activity;

    VisibleCommentsAdapter(VRRoomActivity activity) {
        this.activity = activity;
    }

    protected VRChatView getView(VR360Comment item, VRChatView view) {
        if (view == null) {
            view = VRChatView_.build(this.activity);
            // The callback is set once, when a view is created, and reused views keep that same
            // callback.
            view.setCallback(CommentClickCallback.lambdaFactory$(this.activity));
        }
        view.setModel(item);
        return view;
    }
}
