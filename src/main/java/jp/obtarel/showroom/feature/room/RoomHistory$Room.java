/*
 * Holds one history entry: a room id, its RoomType and the RoomHistory that created it; toString
 * renders id and type on one line for logging.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.helper.DispatchHelper.RoomType;

public class RoomHistory$Room
{
  final RoomHistory history;
  public int roomId;
  public RoomType type;
  
  public RoomHistory$Room(RoomHistory paramRoomHistory, int paramInt, RoomType paramRoomType)
  {
    this.history = paramRoomHistory;
    this.roomId = paramInt;
    this.type = paramRoomType;
  }
  
  public String toString()
  {
    return "roomId : " + this.roomId + ", type : " + this.type.toString();
  }
}
