/*
 * Links a normal room id to a VR room id, with a long expiry time.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomMapping implements Serializable {
    public int normal_room_id;
    public int vr_room_id;
    public long expired_at;
}
