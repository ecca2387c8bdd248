/*
 * View click listener that forwards the clicked View to the activity's setupToolbar on each click,
 * holding only the activity given to create.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {

  private final VRRoomActivity activity;

  private ToolbarClickListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static View.OnClickListener create(VRRoomActivity activity) {
    return new ToolbarClickListener(activity);
  }

  @Override public void onClick(View v) {
    activity.setupToolbar(v);
  }
}
