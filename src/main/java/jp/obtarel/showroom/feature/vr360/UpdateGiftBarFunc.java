/*
 * Func1 that casts each input to VR360Gifting and returns the result of the activity's
 * updateGiftBar, called with the ListDiff captured at creation. This instance overload is not the
 * static view-and-gifting updateGiftBar used by GiftViewComparator.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.util.ListDiff;

import rx.functions.Func1;

final class UpdateGiftBarFunc implements Func1 {

  private final VRRoomActivity activity;
  private final ListDiff diff;

  private UpdateGiftBarFunc(VRRoomActivity activity, ListDiff diff) {
    this.activity = activity;
    this.diff = diff;
  }

  private static Func1 newInstance(VRRoomActivity activity, ListDiff diff) {
    return create(activity, diff);
  }

  public static Func1 create(VRRoomActivity activity, ListDiff diff) {
    return new UpdateGiftBarFunc(activity, diff);
  }

  @Override public Object call(Object gifting) {
    // An input that is not a VR360Gifting throws ClassCastException at this cast.
    return activity.updateGiftBar(diff, (VR360Gifting) gifting);
  }
}
