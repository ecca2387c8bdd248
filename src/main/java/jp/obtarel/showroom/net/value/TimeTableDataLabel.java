/*
 * Text and color pair used as the label of a TimeTableData entry.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class TimeTableDataLabel implements Serializable {
    public String text;
    public String color;
}
