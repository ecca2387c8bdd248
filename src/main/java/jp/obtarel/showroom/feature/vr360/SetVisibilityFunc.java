/*
 * Func1 that casts its input to Boolean and returns whatever VRRoomActivity.setVisibilityTo yields
 * for the captured View and Point. SetVisibilityAction, by contrast, uses the array overload and
 * returns nothing.
 */
package jp.obtarel.showroom.feature.vr360;

import android.graphics.Point;
import android.view.View;

import rx.functions.Func1;

final class SetVisibilityFunc implements Func1 {

  private final View view;
  private final Point point;

  private SetVisibilityFunc(View view, Point point) {
    this.view = view;
    this.point = point;
  }

  private static Func1 newInstance(View view, Point point) {
    return create(view, point);
  }

  public static Func1 create(View view, Point point) {
    return new SetVisibilityFunc(view, point);
  }

  @Override public Object call(Object visible) {
    // An input that is not a Boolean throws ClassCastException here.
    return VRRoomActivity.setVisibilityTo(view, point, (Boolean) visible);
  }
}
