/*
 * Action1 that forwards each Boolean it receives to setToolbarIconMarkAsFollowing on the activity
 * captured at creation, so that method is called with every value delivered.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final class ToolbarMarkAction implements Action1<Boolean> {

  private final VRRoomActivity activity;

  private ToolbarMarkAction(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static Action1<Boolean> newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static Action1<Boolean> create(VRRoomActivity activity) {
    return new ToolbarMarkAction(activity);
  }

  @Override public void call(Boolean following) {
    activity.setToolbarIconMarkAsFollowing(following);
  }
}
