/*
 * Creates LicenseDialogFragment_ instances that carry the builder's argument bundle and returns
 * them as the base type.
 */
package jp.obtarel.showroom.feature.settings;

import org.androidannotations.api.builder.FragmentBuilder;

public class LicenseDialogFragment_$FragmentBuilder_
  extends FragmentBuilder<LicenseDialogFragment_$FragmentBuilder_, LicenseDialogFragment>
{
  public LicenseDialogFragment build()
  {
    LicenseDialogFragment_ fragment_ = new LicenseDialogFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }
}
