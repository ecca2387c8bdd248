/*
 * Creates a DummyFragment_ and hands it the inherited args bundle as its arguments; this builder
 * defines no argument setters of its own.
 */
package jp.obtarel.showroom.feature.room.menu;

import org.androidannotations.api.builder.FragmentBuilder;

public class DummyFragment_$FragmentBuilder_
  extends FragmentBuilder<DummyFragment_$FragmentBuilder_, DummyFragment>
{


    @Override
    public DummyFragment build() {
      DummyFragment_ fragment_ = new DummyFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
}
