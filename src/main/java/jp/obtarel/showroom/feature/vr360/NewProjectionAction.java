/*
 * Action1 that forwards each RoomProfile it receives to the one-argument newProjection on the
 * activity. NewProjectionFunc instead uses a four-argument overload whose result it returns.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.RoomProfile;

import rx.functions.Action1;

final class NewProjectionAction implements Action1<RoomProfile> {

  private final VRRoomActivity activity;

  private NewProjectionAction(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static Action1<RoomProfile> newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static Action1<RoomProfile> create(VRRoomActivity activity) {
    return new NewProjectionAction(activity);
  }

  @Override
  public void call(RoomProfile roomProfile) {
    activity.newProjection(roomProfile);
  }
}
