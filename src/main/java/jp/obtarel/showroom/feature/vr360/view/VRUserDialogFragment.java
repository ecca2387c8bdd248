/*
 * Dialog that shows a user's card in the VR room, titled with the user's name and built from the
 * user id, name and room id given as arguments, with a close button.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseLegacyDialogFragment;
import jp.obtarel.showroom.feature.room.UserDialogView;
import jp.obtarel.showroom.feature.room.UserDialogView_;
import jp.obtarel.showroom.net.value.UserProfile;

public class VRUserDialogFragment extends BaseLegacyDialogFragment implements UserDialogView.Callback {

    interface DialogController {
        void close();
    }

    int roomId;
    int userId;
    String userName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        UserDialogView roomUserView = UserDialogView_.build(getActivity(), this, userId, userName, roomId, true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(userName)
                .setNegativeButton(getString(R.string.action_close), null)
                .setView(roomUserView)
                .create();
    }

    @Override
    public void onProfileClick(UserDialogView view, UserProfile profile) {

    }

    @Override
    public void onRoomInfoClick(UserDialogView view, UserProfile profile) {

    }

    @Override
    public void dismiss(UserDialogView view) {
        // A close request from the card dismisses this dialog.
        dismiss();
    }
}
