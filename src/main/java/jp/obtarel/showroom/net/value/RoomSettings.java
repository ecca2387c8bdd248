/*
 * Batch response that lists the performance type codes available to the room.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomSettings extends BatchApiResponse implements Serializable {
    public ArrayList<Integer> available_performance_type;
}
