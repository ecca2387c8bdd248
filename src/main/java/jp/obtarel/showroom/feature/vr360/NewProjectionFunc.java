/*
 * Untyped Func4 that combines four inputs into one result. It casts them, in order, to a raw List,
 * a RoomProfile, a LiveCurrentUser and a LiveInfo, and returns what the activity's four-argument
 * newProjection produces for them.
 */
package jp.obtarel.showroom.feature.vr360;

import java.util.List;

import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.RoomProfile;

import rx.functions.Func4;

final class NewProjectionFunc implements Func4 {

  private final VRRoomActivity activity;

  private NewProjectionFunc(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static Func4 newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static Func4 create(VRRoomActivity activity) {
    return new NewProjectionFunc(activity);
  }

  @Override public Object call(Object streamingEndpoints, Object roomProfile, Object liveCurrentUser, Object liveInfo) {
    // Each argument is cast by its position, so the sources must be supplied in this order or the
    // casts throw ClassCastException.
    return activity.newProjection((List) streamingEndpoints, (RoomProfile) roomProfile, (LiveCurrentUser) liveCurrentUser, (LiveInfo) liveInfo);
  }
}
