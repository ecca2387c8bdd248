/*
 * Keeps a last-in-first-out stack of visited rooms in an ArrayDeque whose push and pop work at the
 * head, so peek returns the newest entry. Both push and pop log the whole stack, newest first,
 * before changing it.
 */
package jp.obtarel.showroom.feature.room;

import java.util.ArrayDeque;
import java.util.Iterator;

import jp.obtarel.showroom.helper.DispatchHelper.RoomType;
import jp.obtarel.showroom.util.Logger;

public class RoomHistory
{
  private ArrayDeque<RoomHistory$Room> historyStack;
  
  public RoomHistory()
  {
    this.historyStack = new ArrayDeque<RoomHistory$Room>();
  }
  
  public void dumpStack()
  {
    String dump = "";
    Iterator<RoomHistory$Room> iterator = this.historyStack.iterator();
    while (iterator.hasNext())
    {
      RoomHistory$Room room = iterator.next();
      if (!dump.isEmpty()) {
        dump = dump + "\n";
      }
      dump = dump + room.toString();
    }
    Logger.infof(dump);
  }
  
  public boolean hasHistory()
  {
    return this.historyStack.size() > 0;
  }
  
  /**
   * Returns null on an empty history instead of throwing.
   */
  public RoomHistory$Room peek()
  {
    return this.historyStack.peek();
  }
  
  /**
   * ArrayDeque.pop throws NoSuchElementException when empty, so callers should check hasHistory
   * first.
   */
  public RoomHistory$Room pop()
  {
    dumpStack();
    return this.historyStack.pop();
  }
  
  public void push(int paramInt, RoomType paramRoomType)
  {
    push(new RoomHistory$Room(this, paramInt, paramRoomType));
  }
  
  public void push(RoomHistory$Room paramRoom)
  {
    dumpStack();
    this.historyStack.push(paramRoom);
  }
}
