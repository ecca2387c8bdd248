/*
 * A dialog showing a UserDialogView for one user, titled with the user's name and closed with a
 * single negative button. The fragment is the view's callback. A profile click opens
 * UserProfileFragment with the loaded profile if there is one, otherwise with the user and room
 * ids. A room-info click opens it with the given profile. The view can ask the dialog to close
 * through dismiss(UserDialogView).
 */
package jp.obtarel.showroom.feature.room;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.base.BaseDialogFragment;
import jp.obtarel.showroom.net.value.UserProfile;

public class UserDialogFragment extends BaseDialogFragment implements UserDialogView.Callback {

    int userId;

    String userName;

    int roomId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view gets the fragment as its callback plus the ids and name read from the
        // arguments. The final flag is passed through as false.
        UserDialogView dialogView = UserDialogView_.build(getActivity(), this, userId, userName, roomId, false);

        return new AlertDialog.Builder(getActivity()).setTitle(userName).setNegativeButton(getString(2131230844), null).setView(dialogView).create();
    }

    @Override
    public void onProfileClick(UserDialogView view, UserProfile userProfile) {
        // A null profile means the view has none loaded yet, so the ids are passed for
        // UserProfileFragment to look up the user itself. Both branches force the profile to be
        // shown.
        UserProfileFragment fragment = null;
        if (userProfile != null) {
            fragment = UserProfileFragment_.builder().userProfile(userProfile).forceShowUserProfile(true).build();
        }
        else {
            fragment = UserProfileFragment_.builder().userId(userId).roomId(roomId).forceShowUserProfile(true).build();
        }
        fragment.show(getFragmentManager(), "user_profile_fragment");
    }

    @Override
    public void onRoomInfoClick(UserDialogView view, UserProfile userProfile) {
        // The profile is passed through without a null check, so this path relies on the view
        // supplying one.
        UserProfileFragment fragment = UserProfileFragment_.builder().userProfile(userProfile).build();
        fragment.show(getFragmentManager(), "user_profile_fragment");
    }

    @Override
    public void dismiss(UserDialogView view) {
        // Forwards the view's request to close to the fragment's own dismiss.
        dismiss();
    }

    interface DialogController {
        void close();
    }
}
