/*
 * Record for one talk item, with short public fields and two sets of codes: int codes 200 to 203
 * named by the T_ constants and string codes "1" to "5" named by the PT_ constants.
 * TalkGenre.getRoomNum compares RoomInfo cell types against T_NEW_MSG and T_OWNER_STATE_CHANGE.
 */
package jp.obtarel.showroom.net.value;

public class TalkData {
    public static final int T_NEW_MSG = 200;
    public static final int T_OWNER_STATE_CHANGE = 201;
    public static final int T_REMOVE_MSG = 202;
    public static final int T_READ_MSG = 203;

    public static final String PT_MESSAGE = "1";
    public static final String PT_IMAGE = "2";
    public static final String PT_VOICE = "3";
    public static final String PT_OWNER_ONLINE = "4";
    public static final String PT_OWNER_OFFLINE = "5";

    public int t; // set to T_ value
    public String pt;
    public String m;
    public String u;
    public String n;
    public boolean isDateData;
    public String id;
    public String i;
    public String s;
    public long createdAt;
    public String ts;
    public int oo;
    public String st;
    public int r;
    public int ro;
    public int repo;
}
