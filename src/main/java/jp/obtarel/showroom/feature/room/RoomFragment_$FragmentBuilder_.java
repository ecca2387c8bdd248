/*
 * Builds a RoomFragment_ whose arguments bundle may carry an int under "roomId"; roomId returns
 * the same builder, so calls chain before build.
 */
package jp.obtarel.showroom.feature.room;

import org.androidannotations.api.builder.FragmentBuilder;

public class RoomFragment_$FragmentBuilder_
  extends FragmentBuilder<RoomFragment_$FragmentBuilder_, RoomFragment>
{
  public RoomFragment build()
  {
    RoomFragment_ localRoomFragment_ = new RoomFragment_();
    localRoomFragment_.setArguments(this.args);
    return localRoomFragment_;
  }
  
  public RoomFragment_$FragmentBuilder_ roomId(int paramInt)
  {
    this.args.putInt("roomId", paramInt);
    return this;
  }
}
