/*
 * Concrete subclass of DummyFragment that supplies the lifecycle wiring. During onCreate it
 * installs its own view-change notifier, injects the helper and restores saved state, and then
 * puts the previous notifier back. onCreateView inflates the dummy tab layout whenever the
 * superclass returns no view. internalFindViewById searches that stored content view until
 * onDestroyView clears it. After the view exists, onViewCreated notifies any listeners attached to
 * the notifier, and the isTargetFragmentParent flag round-trips through the saved-instance bundle
 * under one key.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DummyFragment_
  extends DummyFragment
  implements HasViews
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DummyFragment_() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ so that any listener registered during init attaches
    // to this fragment's notifier; it is restored only after super.onCreate returns.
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
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_room_menu_tab_content_dummy, container, false);
    }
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

  public static DummyFragment_$FragmentBuilder_ builder() {
    return new DummyFragment_$FragmentBuilder_();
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
