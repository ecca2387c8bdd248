/*
 * Talk cell with the same fields, reported as CELL_TYPE_TALK_L.
 */
package jp.obtarel.showroom.net.value;

public class RoomInfoTalkL extends RoomInfoTalk {
    @Override
    public int getCellType() {
        return CELL_TYPE_TALK_L;
    }
}
