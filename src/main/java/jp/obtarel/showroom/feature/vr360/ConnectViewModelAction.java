/*
 * Action1 that takes a Boolean and forwards it, with the RoomFooterButton captured at creation, to
 * the static VRRoomActivity.connectViewModel(button, enabled) overload.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.functions.Action1;

final class ConnectViewModelAction implements Action1<Boolean> {

  private final RoomFooterButton button;

  private ConnectViewModelAction(RoomFooterButton button) {
    this.button = button;
  }

  private static Action1<Boolean> newInstance(RoomFooterButton button) {
    return create(button);
  }

  public static Action1<Boolean> create(RoomFooterButton button) {
    return new ConnectViewModelAction(button);
  }

  @Override public void call(Boolean enabled) {
    VRRoomActivity.connectViewModel(button, enabled);
  }
}
