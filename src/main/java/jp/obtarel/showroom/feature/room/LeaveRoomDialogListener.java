/*
 * Button handler for the live info failure dialog. Pressing the button makes the hosting
 * ShowRoomActivity leave the room.
 */
package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

class LeaveRoomDialogListener implements DialogInterface.OnClickListener {
    final LiveInfoCallback callback;

    LeaveRoomDialogListener(LiveInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        ((ShowRoomActivity) callback.fragment.getActivity()).leaveRoom();
    }
}
