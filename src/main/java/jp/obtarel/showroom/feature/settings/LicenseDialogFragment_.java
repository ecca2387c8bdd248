/*
 * Extends LicenseDialogFragment to keep its content view and to persist isTargetFragmentParent
 * across recreation. onCreate installs the fragment's notifier and restores the flag before the
 * base onCreate runs. onSaveInstanceState writes the flag back under the same key. onCreateView
 * and onDestroyView bound the period in which internalFindViewById can find views.
 */
package jp.obtarel.showroom.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LicenseDialogFragment_ extends LicenseDialogFragment
  implements HasViews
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
    // Before onCreateView or after onDestroyView no view is held, so lookups return null instead
    // of failing.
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
    restoreSavedInstanceState_(savedInstanceState);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LicenseDialogFragment_$FragmentBuilder_ builder()
  {
    return new LicenseDialogFragment_$FragmentBuilder_();
  }

  public void onSaveInstanceState(Bundle out)
  {
    super.onSaveInstanceState(out);
    // The key must match the one read in restoreSavedInstanceState_.
    out.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState)
  {
    // On first creation the bundle is null, and the field keeps its current value.
    if (savedInstanceState != null)
      this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
  }
}
