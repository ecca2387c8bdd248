/*
 * Action1 that forwards each Boolean, together with the View array captured at creation, to
 * VRRoomActivity.setVisibilityTo, so one flag is applied to several views.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.View;

import rx.functions.Action1;

final class SetVisibilityAction implements Action1<Boolean> {

  private final View[] views;

  private SetVisibilityAction(View[] views) {
    // The array itself is kept, so later writes to it by the caller change which views are
    // affected.
    this.views = views;
  }

  private static Action1<Boolean> newInstance(View[] views) {
    return create(views);
  }

  public static Action1<Boolean> create(View[] views) {
    return new SetVisibilityAction(views);
  }

  @Override public void call(Boolean visible) {
    VRRoomActivity.setVisibilityTo(views, visible);
  }
}
