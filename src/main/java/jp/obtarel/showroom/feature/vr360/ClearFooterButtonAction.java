/*
 * RxJava Action0 that, when invoked with no arguments, hands the RoomFooterButton given to create
 * to the static VRRoomActivity.clearFooterButton; it keeps only the button, not an activity.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.functions.Action0;

final class ClearFooterButtonAction implements Action0 {

  private final RoomFooterButton button;

  private ClearFooterButtonAction(RoomFooterButton button) {
    this.button = button;
  }

  private static Action0 newInstance(RoomFooterButton button) {
    return create(button);
  }

  public static Action0 create(RoomFooterButton button) {
    return new ClearFooterButtonAction(button);
  }

  @Override public void call() {
    VRRoomActivity.clearFooterButton(button);
  }
}
