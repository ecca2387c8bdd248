/*
 * Click handler that makes the hosting ShowRoomActivity leave the room. It does nothing when the
 * fragment is no longer attached to an activity.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.view.View;

class LeaveRoomClickListener implements View.OnClickListener {

    final RoomFragment fragment;

    LeaveRoomClickListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ((ShowRoomActivity) activity).leaveRoom();
        }
    }
}
