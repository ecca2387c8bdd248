/*
 * Dialog click handler that keeps a raw List alongside the activity. On each press it passes that
 * list, the dialog and the button index to showQualitySelectionDialog.
 */
package jp.obtarel.showroom.feature.vr360;

import android.content.DialogInterface;

import java.util.List;

final class QualitySelectionClickListener implements DialogInterface.OnClickListener {

  private final VRRoomActivity activity;
  /**
   * The list is stored as given, not copied, so any later change by its owner is seen at click
   * time.
   */
  private final List list;

  private QualitySelectionClickListener(VRRoomActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  private static DialogInterface.OnClickListener newInstance(VRRoomActivity activity, List list) {
    return create(activity, list);
  }

  public static DialogInterface.OnClickListener create(VRRoomActivity activity, List list) {
    return new QualitySelectionClickListener(activity, list);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.showQualitySelectionDialog(list, dialog, which);
  }
}
