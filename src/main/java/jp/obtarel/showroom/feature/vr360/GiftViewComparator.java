/*
 * ListDiff.Comparator2 that casts its first argument to VRGiftView and its second to VR360Gifting,
 * then returns the int from the static VRRoomActivity.updateGiftBar; create returns one shared
 * instance.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.util.ListDiff;
import jp.obtarel.showroom.feature.vr360.view.VRGiftView;

final class GiftViewComparator implements ListDiff.Comparator2 {

  private static final GiftViewComparator instance = new GiftViewComparator();

  private GiftViewComparator() {}

  public static ListDiff.Comparator2 create() {
    return instance;
  }

  @Override
  public int compare(Object v, Object g) {
    // Argument order matters: the view comes first and the gifting second, and swapping them makes
    // the casts fail.
    return VRRoomActivity.updateGiftBar((VRGiftView) v, (VR360Gifting) g);
  }
}
