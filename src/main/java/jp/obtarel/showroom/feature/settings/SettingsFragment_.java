/*
 * Extends SettingsFragment to supply its settingsPref and dialogHelper and to call afterViews once
 * its view exists. onCreate installs the fragment's notifier and runs init_ before the base
 * onCreate. onViewCreated then notifies that notifier, which calls onViewChanged and so afterViews
 * after each view creation.
 */
package jp.obtarel.showroom.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.pref.SettingsPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
  extends SettingsFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ runs between the two OnViewChangedNotifier.replaceNotifier calls, before super.onCreate, so settingsPref and
    // dialogHelper are set first.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns null while no view is held, that is before onCreateView or after onDestroyView.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null)
      return null;
    return this.contentView_.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    this.contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState)
  {
    // Both values are built from getActivity(), so they rely on the fragment being attached when
    // onCreate runs.
    this.settingsPref = new SettingsPref_(getActivity());
    this.dialogHelper = DialogHelper_.getInstance_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static SettingsFragment_$FragmentBuilder_ builder()
  {
    return new SettingsFragment_$FragmentBuilder_();
  }

  /**
   * Runs each time the view is created, so afterViews runs again whenever the view is recreated.
   */
  public void onViewChanged(HasViews hasViews)
  {
    afterViews();
  }
}
