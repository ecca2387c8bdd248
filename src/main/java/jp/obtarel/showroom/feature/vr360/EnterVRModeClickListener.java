/*
 * Dialog button handler that forwards the dialog and the pressed button index unchanged to the
 * activity's onEnterVRModeClicked. Every button this listener is attached to therefore reaches the
 * same activity method.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

final class EnterVRModeClickListener implements DialogInterface.OnClickListener {

  private final VRRoomActivity activity;

  private EnterVRModeClickListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static DialogInterface.OnClickListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static DialogInterface.OnClickListener create(VRRoomActivity activity) {
    return new EnterVRModeClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onEnterVRModeClicked(dialog, which);
  }
}
