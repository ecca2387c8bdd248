/*
 * API response that also carries a serializable list of room info entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class Upcomings extends ApiResponse implements Serializable {
    public ArrayList<RoomInfo> upcomings;
}
