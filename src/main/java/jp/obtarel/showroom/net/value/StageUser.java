/*
 * Holds one user's place on a stage: the room user, order_no and rank.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class StageUser implements Serializable {
    public RoomUser user;
    public int order_no;
    public int rank;
}
