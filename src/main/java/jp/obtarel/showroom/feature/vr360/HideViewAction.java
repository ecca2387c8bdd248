/*
 * Action0 that, when called, passes the View captured at creation to the static
 * VRRoomActivity.hideView; every call acts on that same view.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

import rx.functions.Action0;

final class HideViewAction implements Action0 {

  private final View view;

  private HideViewAction(View view) {
    this.view = view;
  }

  private static Action0 newInstance(View view) {
    return create(view);
  }

  public static Action0 create(View view) {
    return new HideViewAction(view);
  }

  @Override public void call() {
    VRRoomActivity.hideView(view);
  }
}
