/*
 * View click listener that holds a RoomFooterButton and a BehaviorSubject. Each click calls the
 * static VRRoomActivity.handleFooterButtonClick with both and with the clicked view, so the same
 * button and subject are reused on every click.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.subjects.BehaviorSubject;

final class FooterButtonClickListener implements View.OnClickListener {

  private final RoomFooterButton button;
  private final BehaviorSubject subject;

  private FooterButtonClickListener(RoomFooterButton button, BehaviorSubject subject) {
    this.button = button;
    this.subject = subject;
  }

  private static View.OnClickListener newInstance(RoomFooterButton button, BehaviorSubject subject) {
    return create(button, subject);
  }

  public static View.OnClickListener create(RoomFooterButton button, BehaviorSubject subject) {
    return new FooterButtonClickListener(button, subject);
  }

  @Override public void onClick(View v) {
    VRRoomActivity.handleFooterButtonClick(button, subject, v);
  }
}
