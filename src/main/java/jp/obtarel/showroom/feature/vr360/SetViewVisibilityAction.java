/*
 * Action1 that passes each Boolean it receives, together with the single View captured at
 * creation, to the static VRRoomActivity.setViewVisibility.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

import rx.functions.Action1;

final class SetViewVisibilityAction implements Action1<Boolean> {

  private final View view;

  private SetViewVisibilityAction(View view) {
    this.view = view;
  }

  private static Action1<Boolean> newInstance(View view) {
    return create(view);
  }

  public static Action1<Boolean> create(View view) {
    return new SetViewVisibilityAction(view);
  }

  @Override public void call(Boolean visible) {
    VRRoomActivity.setViewVisibility(view, visible);
  }
}
