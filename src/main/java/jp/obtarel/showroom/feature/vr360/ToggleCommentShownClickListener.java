/*
 * Routes click events to VRRoomActivity.toggleCommentShown along with the clicked View, so that
 * activity method can be registered wherever a View.OnClickListener is expected.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

final /* synthetic */ class ToggleCommentShownClickListener implements View.OnClickListener {
    private final VRRoomActivity activity;

    private ToggleCommentShownClickListener(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener get$Lambda(VRRoomActivity activity) {
        return new ToggleCommentShownClickListener(activity);
    }

    public static View.OnClickListener lambdaFactory$(VRRoomActivity activity) {
        return new ToggleCommentShownClickListener(activity);
    }

    public void onClick(View view) {
        // The clicked view arrives as an argument, so one listener instance can be set on several
        // views.
        this.activity.toggleCommentShown(view);
    }
}
