/*
 * Adapts a dialog button press to the VR room activity: onClick passes the dialog and the pressed
 * button index unchanged to showChangeQualityRecommendationDialog on the activity captured at
 * construction.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

final class ChangeQualityClickListener implements DialogInterface.OnClickListener {

  /**
   * The activity that receives every click; it is set once by create and never replaced.
   */
  private final VRRoomActivity activity;

  private ChangeQualityClickListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static DialogInterface.OnClickListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static DialogInterface.OnClickListener create(VRRoomActivity activity) {
    return new ChangeQualityClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.showChangeQualityRecommendationDialog(dialog, which);
  }
}
