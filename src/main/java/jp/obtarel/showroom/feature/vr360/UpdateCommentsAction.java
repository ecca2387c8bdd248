/*
 * Action1 that receives a raw List and hands it, with the ListDiff captured at creation, to the
 * static VRRoomActivity.updateComments. The same ListDiff instance is passed on every call.
 */
package jp.obtarel.showroom.feature.vr360;

import java.util.List;

import jp.obtarel.showroom.feature.vr360.util.ListDiff;

import rx.functions.Action1;

final class UpdateCommentsAction implements Action1<List> {

  private final ListDiff diff;

  private UpdateCommentsAction(ListDiff diff) {
    this.diff = diff;
  }

  private static Action1<List> newInstance(ListDiff diff) {
    return create(diff);
  }

  public static Action1<List> create(ListDiff diff) {
    return new UpdateCommentsAction(diff);
  }

  @Override public void call(List comments) {
    VRRoomActivity.updateComments(diff, comments);
  }
}
