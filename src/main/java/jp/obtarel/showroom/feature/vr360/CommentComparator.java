/*
 * ListDiff.Comparator2 that casts both arguments to VR360Comment and returns
 * VRRoomActivity.compareComments on them; create hands out one shared stateless instance.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.util.ListDiff;

final class CommentComparator implements ListDiff.Comparator2 {

  private static final CommentComparator instance = new CommentComparator();

  private CommentComparator() {}

  public static ListDiff.Comparator2 create() {
    return instance;
  }

  @Override
  public int compare(Object v, Object p) {
    // Passing anything other than VR360Comment objects fails here with ClassCastException.
    return VRRoomActivity.compareComments((VR360Comment) v, (VR360Comment) p);
  }
}
