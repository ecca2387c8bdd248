/*
 * Extends SettingsWrapperFragment to supply its helper, bind its toolbar and persist
 * isTargetFragmentParent. onCreate installs the fragment's notifier and runs init_ before the base
 * onCreate; init_ registers the listener, sets helper and restores the flag. onViewCreated
 * notifies that notifier, so onViewChanged finds the toolbar and calls afterViews once the view
 * exists.
 */
package jp.obtarel.showroom.feature.settings;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsWrapperFragment_ extends SettingsWrapperFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null)
      return null;
    return this.contentView_.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // If the base class supplies no view, the fragment inflates its own layout without attaching
    // it to the container, since the framework attaches the returned view itself.
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(2130903143, container, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    this.contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    this.helper = BasicHelper_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static SettingsWrapperFragment_$FragmentBuilder_ builder()
  {
    return new SettingsWrapperFragment_$FragmentBuilder_();
  }

  public void onViewChanged(HasViews hasViews)
  {
    // The toolbar is looked up in the content view kept from onCreateView, and it is null if that
    // view holds no match for the id.
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(2131689618));
    afterViews();
  }

  public void onSaveInstanceState(Bundle out)
  {
    super.onSaveInstanceState(out);
    out.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState)
  {
    // A null bundle on first creation leaves the flag at its current value. The key matches the
    // one written in onSaveInstanceState.
    if (savedInstanceState != null)
      this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
  }
}
