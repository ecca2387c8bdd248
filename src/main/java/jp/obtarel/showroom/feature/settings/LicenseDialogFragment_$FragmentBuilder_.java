package jp.obtarel.showroom.feature.settings;

import org.androidannotations.api.a.d;

public class LicenseDialogFragment_$FragmentBuilder_
  extends d<LicenseDialogFragment_$FragmentBuilder_, LicenseDialogFragment>
{
  public LicenseDialogFragment build()
  {
    // Returns the subclass so its lifecycle overrides run; the builder's args become the fragment
    // arguments.
    LicenseDialogFragment_ fragment_ = new LicenseDialogFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }
}
