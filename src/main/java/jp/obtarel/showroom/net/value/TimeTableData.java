/*
 * One schedule entry from a time table response, with the start time, viewer count, label and
 * status flags. getStartedAtCalendar converts started_at through DateTimeUtil.secToMsec into a
 * Calendar and caches it, while isCurrent is a flag that code sets through setCurrent.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.Calendar;

import jp.obtarel.showroom.util.DateTimeUtil;

public class TimeTableData implements Serializable {
    public int room_id;
    public String main_name;
    public String image;
    public int started_at;
    public int view_num;
    public TimeTableDataLabel label;
    public boolean is_onlive;
    public boolean is_follow;
    public boolean pickup;

    private Calendar startedAtCalendar;
    private boolean isCurrent;

    /**
     * The Calendar is built on the first call and reused afterwards, so later changes to
     * started_at are not reflected, and every caller gets the same mutable instance.
     */
    public Calendar getStartedAtCalendar() {
        if (this.startedAtCalendar == null) {
            this.startedAtCalendar = Calendar.getInstance();
            this.startedAtCalendar.setTimeInMillis(DateTimeUtil.secToMsec(this.started_at));
        }
        return this.startedAtCalendar;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public boolean isCurrent() {
        return isCurrent;
    }
}
