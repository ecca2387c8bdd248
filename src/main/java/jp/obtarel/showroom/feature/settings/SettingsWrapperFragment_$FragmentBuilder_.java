/*
 * Creates SettingsWrapperFragment_ instances that carry the builder's argument bundle and returns
 * them as the base type, so callers get the subclass's lifecycle behavior.
 */
package jp.obtarel.showroom.feature.settings;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingsWrapperFragment_$FragmentBuilder_
  extends FragmentBuilder<SettingsWrapperFragment_$FragmentBuilder_, SettingsWrapperFragment>
{
  public SettingsWrapperFragment build()
  {
    SettingsWrapperFragment_ fragment_ = new SettingsWrapperFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }
}
