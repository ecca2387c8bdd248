/*
 * Concrete subclass of the tab-content base fragment. During onCreate it injects the helper and
 * restores the isTargetFragmentParent flag, with its own view-change notifier installed only for
 * that call. Unlike the other menu fragments here, it names no layout to fall back on:
 * onCreateView keeps whatever view the superclass returns, possibly null. internalFindViewById
 * searches that view until onDestroyView clears it. onViewCreated then notifies any listeners on
 * the notifier, and onSaveInstanceState writes the flag back under the same key it is restored
 * from.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMenuTabContentBaseFragment_
  extends RoomMenuTabContentBaseFragment
  implements HasViews
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public RoomMenuTabContentBaseFragment_() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // There is no fallback inflation here: a null from the superclass leaves contentView_ null, so
    // every internalFindViewById call returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    helper = BasicHelper_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static RoomMenuTabContentBaseFragment_$FragmentBuilder_ builder() {
    return new RoomMenuTabContentBaseFragment_$FragmentBuilder_();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
    }
  }

}
