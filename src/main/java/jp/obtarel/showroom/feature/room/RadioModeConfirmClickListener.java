/*
 * Dialog click listener that forwards the radio mode dialog's confirm choice to the fragment's
 * onRadioModeConfirmed, passing the dialog and button id unchanged. Instances are built only
 * through the static factory around the private constructor.
 */
package jp.obtarel.showroom.feature.room;

import android.content.DialogInterface;

final class RadioModeConfirmClickListener implements DialogInterface.OnClickListener {
    private final RoomFragment fragment;

    private RadioModeConfirmClickListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    private static android.content.DialogInterface.OnClickListener create(RoomFragment fragment) {
        return new RadioModeConfirmClickListener(fragment);
    }

    public static android.content.DialogInterface.OnClickListener lambdaFactory$(RoomFragment room) {
        return create(room);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.onRadioModeConfirmed(dialogInterface, which);
    }
}
