/*
 * Creates SettingsFragment_ instances that carry the builder's argument bundle and returns them as
 * the base type.
 */
package jp.obtarel.showroom.feature.settings;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingsFragment_$FragmentBuilder_
  extends FragmentBuilder<SettingsFragment_$FragmentBuilder_, SettingsFragment>
{
  public SettingsFragment build()
  {
    SettingsFragment_ fragment_ = new SettingsFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }
}
