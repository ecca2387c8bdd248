/*
 * Creates a RoomMenuTabContentBaseFragment_ and hands it the inherited args bundle as its
 * arguments; this builder defines no argument setters of its own.
 */
package jp.obtarel.showroom.feature.room.menu;

import org.androidannotations.api.builder.FragmentBuilder;

public class RoomMenuTabContentBaseFragment_$FragmentBuilder_
  extends FragmentBuilder<RoomMenuTabContentBaseFragment_$FragmentBuilder_, RoomMenuTabContentBaseFragment>
{


    @Override
    public RoomMenuTabContentBaseFragment build() {
      RoomMenuTabContentBaseFragment_ fragment_ = new RoomMenuTabContentBaseFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
}
