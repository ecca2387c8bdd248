/*
 * No-argument Action0 that pairs a RoomFooterButton with a BehaviorSubject and, when called,
 * passes both to the static VRRoomActivity.connectViewModel(button, subject). That is a different
 * overload from the Boolean one used by ConnectViewModelAction.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

final class ConnectViewModelCompletionAction implements Action0 {

  private final RoomFooterButton button;
  /**
   * Raw BehaviorSubject type: its value type is not checked here and is left to connectViewModel.
   */
  private final BehaviorSubject subject;

  private ConnectViewModelCompletionAction(RoomFooterButton button, BehaviorSubject subject) {
    this.button = button;
    this.subject = subject;
  }

  private static Action0 newInstance(RoomFooterButton button, BehaviorSubject subject) {
    return create(button, subject);
  }

  public static Action0 create(RoomFooterButton button, BehaviorSubject subject) {
    return new ConnectViewModelCompletionAction(button, subject);
  }

  @Override public void call() {
    VRRoomActivity.connectViewModel(button, subject);
  }
}
