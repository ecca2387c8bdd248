/*
 * Section title cell with a name and a description. Its cell_type field defaults to
 * CELL_TYPE_TITLE, which matches getCellType.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomInfoTitle extends RoomInfo implements Serializable {

    public int cell_type = CELL_TYPE_TITLE;
    public String desc; // 説明テキスト
    public String name; // セクションのタイトル

    @Override
    public int getCellType() {
        return CELL_TYPE_TITLE;
    }
}
