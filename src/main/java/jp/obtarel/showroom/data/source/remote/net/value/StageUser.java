/*
 * One user on the stage, with display order, rank and points.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class StageUser implements Serializable{

    public RoomUser user;
    public int order_no;
    public int rank;
    public int point;

}
