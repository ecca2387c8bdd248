/*
 * Adapts VRRoomActivity._lambda$showNetworkWarningDialog$56 to Android's
 * DialogInterface.OnClickListener, so a dialog button press reaches the captured activity.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

final /* synthetic */ class VRRoomActivity$$Lambda$36 implements DialogInterface.OnClickListener {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$36(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static DialogInterface.OnClickListener get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$36(activity);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$36(activity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the button identifier Android supplies are both forwarded unchanged, so
        // the activity method decides what each button does.
        this.activity._lambda$showNetworkWarningDialog$56(dialogInterface, i);
    }
}
