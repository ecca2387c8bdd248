/*
 * System UI visibility listener that passes each new visibility flag set, as the int Android
 * reports, to the activity's setupCardboard. That method therefore runs again whenever the system
 * bar visibility changes.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

  private final VRRoomActivity activity;

  private SystemUiVisibilityListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static View.OnSystemUiVisibilityChangeListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static View.OnSystemUiVisibilityChangeListener create(VRRoomActivity activity) {
    return new SystemUiVisibilityListener(activity);
  }

  @Override public void onSystemUiVisibilityChange(int visibility) {
    activity.setupCardboard(visibility);
  }
}
