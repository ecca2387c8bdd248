/*
 * API response whose upcomings list holds RoomInfo entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ルームの未来枠リスト
 */
public class Upcomings extends ApiResponse implements Serializable {
    public ArrayList<RoomInfo> upcomings;
}
