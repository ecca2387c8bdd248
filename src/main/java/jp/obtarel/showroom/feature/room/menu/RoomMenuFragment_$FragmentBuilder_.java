/*
 * Fluent builder for RoomMenuFragment_: isOwner stores the flag under the "isOwner" key of the
 * args bundle, and build attaches that bundle as the new fragment's arguments.
 */
package jp.obtarel.showroom.feature.room.menu;

import org.androidannotations.api.builder.FragmentBuilder;

public class RoomMenuFragment_$FragmentBuilder_
  extends FragmentBuilder<RoomMenuFragment_$FragmentBuilder_, RoomMenuFragment>
{


    @Override
    public RoomMenuFragment build() {
      RoomMenuFragment_ fragment_ = new RoomMenuFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public RoomMenuFragment_$FragmentBuilder_ isOwner(boolean isOwner) {
      args.putBoolean("isOwner", isOwner);
      return this;
    }
}
