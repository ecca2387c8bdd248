package jp.obtarel.showroom.feature.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.pref.SettingsPref_;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

/**
 * Subclass that creates the preference and dialog helpers and calls afterViews once the view
 * exists.
 */
public final class SettingsFragment_
  extends SettingsFragment
  implements a_2, b_2
{
  private View contentView_;
  private final c onViewChangedNotifier_ = new c();

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ runs between the two c.a calls, before super.onCreate, so settingsPref and
    // dialogHelper are set first.
    c previousNotifier = c.a(this.onViewChangedNotifier_);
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
    this.contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState)
  {
    // Uses getActivity(), so it needs the fragment attached.
    this.settingsPref = new SettingsPref_(getActivity());
    this.dialogHelper = DialogHelper_.getInstance_(getActivity());
    c.a((b_2) this);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.a((a_2) this);
  }

  public static SettingsFragment_$FragmentBuilder_ builder()
  {
    return new SettingsFragment_$FragmentBuilder_();
  }

  public void onViewChanged(a_2 hasViews)
  {
    // Runs after each onViewCreated.
    afterViews();
  }
}
