/*
 * Dialog button handler that forwards the dialog and the pressed button index to the activity's
 * showNetworkWarningDialog. It keeps only the activity reference given to create.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

final class NetworkWarningDialogClickListener implements DialogInterface.OnClickListener {

  private final VRRoomActivity activity;

  private NetworkWarningDialogClickListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static DialogInterface.OnClickListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static DialogInterface.OnClickListener create(VRRoomActivity activity) {
    return new NetworkWarningDialogClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.showNetworkWarningDialog(dialog, which);
  }
}
