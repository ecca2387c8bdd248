/*
 * Response wrapper holding the list of TimeTableData schedule entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeTableResponse implements Serializable {
    public ArrayList<TimeTableData> time_tables;
}
