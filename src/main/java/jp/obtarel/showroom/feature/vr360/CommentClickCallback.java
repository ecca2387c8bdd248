/*
 * Adapts the activity's comment-click handler to the chat view's callback type. Each factory call
 * builds a new instance bound to the given activity, and each onClick forwards its comment to that
 * activity.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.view.VRChatView$Callback;

/**
 * Forwards a tapped chat comment to the activity's click handler.
 */
final /* synthetic */ class CommentClickCallback implements VRChatView$Callback {
    /**
     * Held strongly, so the activity stays reachable for as long as this callback is referenced.
     */
    private final VRRoomActivity activity;

    private CommentClickCallback(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static VRChatView$Callback get$Lambda(VRRoomActivity vRRoomActivity) {
        return new CommentClickCallback(vRRoomActivity);
    }

    public static VRChatView$Callback lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new CommentClickCallback(vRRoomActivity);
    }

    @Override
    public void onClick(VR360Comment comment) {
        this.activity.onCommentClick(comment);
    }
}
