/*
 * Talk cell subtype chosen by cell_type 201; it differs from RoomInfoTalk only in reporting
 * CELL_TYPE_TALK_L.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class RoomInfoTalkL extends RoomInfoTalk {
    @Override
    public int getCellType() { return CELL_TYPE_TALK_L; }
}
