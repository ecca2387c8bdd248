package jp.obtarel.showroom.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.c;

/**
 * Subclass that keeps the root view for lookups and persists isTargetFragmentParent across
 * recreation.
 */
public final class LicenseDialogFragment_ extends LicenseDialogFragment
  implements a_2
{
  private View contentView_;
  private final c onViewChangedNotifier_ = new c();

  public void onCreate(Bundle savedInstanceState)
  {
    c previousNotifier = c.a(this.onViewChangedNotifier_);
    // Saved state is restored before super.onCreate, so the base class already sees the restored
    // flag.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c.a(previousNotifier);
  }

  public View findViewById(int id)
  {
    // Returns null before onCreateView and after onDestroyView.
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
    // Cleared before super so no lookup reaches a destroyed view.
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
    this.onViewChangedNotifier_.a(this);
  }

  public static LicenseDialogFragment_$FragmentBuilder_ builder()
  {
    return new LicenseDialogFragment_$FragmentBuilder_();
  }

  public void onSaveInstanceState(Bundle out)
  {
    super.onSaveInstanceState(out);
    out.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState)
  {
    // With no saved state the field keeps its initial value.
    if (savedInstanceState != null)
      this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
  }
}
