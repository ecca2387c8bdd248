/*
 * Holds timetable entries in a list that can grow at either end and feeds them to a RecyclerView,
 * with sticky date headers grouped by calendar day. After each push or unshift, setCurrent scans
 * the whole list and flags the first entry, in list order, that starts after now, recording its
 * index for scrolling. The item views then read that flag. None of the list-changing methods
 * notify the view, so callers must send the notify calls themselves.
 */
package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.obtarel.showroom.net.value.TimeTableData;
import jp.obtarel.showroom.util.DateTimeUtil;

public class TimeTableDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyRecyclerHeadersAdapter<TimeTableListDateHeaderHolder> {

    protected Context context;

    protected List<TimeTableData> timeTableDataList;

    /**
     * -1 when the list is empty or no entry starts after the present moment.
     */
    private int currentTimePosition = -1;

    public TimeTableDataListAdapter(Context context) {
        this.context = context;
        this.timeTableDataList = new ArrayList<>();
    }

    public void clearTimeTableDataList() {
        this.timeTableDataList.clear();
        // Nothing is notified here; the caller follows up with notifyDataSetChanged.
        this.currentTimePosition = -1;
    }

    public void pushTimeTableDataList(List<TimeTableData> timeTableDataList) {
        this.timeTableDataList.addAll(timeTableDataList);
        setCurrent();
    }

    /**
     * Entries are prepended in the order given, so the caller must pass them oldest first; the
     * fragment reverses its descending page before calling this.
     */
    public void unshiftTimeTableDataList(List<TimeTableData> timeTableDataList) {
        this.timeTableDataList.addAll(0, timeTableDataList);
        setCurrent();
    }

    /**
     * Every entry's flag is rewritten, so a flag set by an earlier scan is cleared once a later
     * entry takes over. Example: with now = 1000 and started_at values 900, 950, 1100, 1200, index
     * 2 becomes current. This is the earliest future entry only when the list is in ascending
     * order.
     */
    private void setCurrent() {
        boolean isSetTrue = false;
        long nowSec = System.currentTimeMillis() / 1000;
        this.currentTimePosition = -1;
        for(int i=0; i< this.timeTableDataList.size(); i++) {
            TimeTableData data = this.timeTableDataList.get(i);
            if(!isSetTrue && data.started_at > nowSec) {
                data.setCurrent(true);
                this.currentTimePosition = i;
                isSetTrue = true;
            } else {
                data.setCurrent(false);
            }
        }
    }

    /**
     * Returns null on an empty list, which the fragment's paging takes as the signal to request
     * the default page.
     */
    public TimeTableData getFirstTimeTableData() {
        if(timeTableDataList == null || timeTableDataList.size() == 0) {
            return null;
        } else {
            return timeTableDataList.get(0);
        }
    }

    public TimeTableData getLastTimeTableData() {
        if(timeTableDataList == null || timeTableDataList.size() == 0) {
            return null;
        } else {
            return timeTableDataList.get(timeTableDataList.size()-1);
        }
    }

    public int getCurrentTimePosition() {
        return this.currentTimePosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, so viewType is ignored.
        TimeTableListItem item = TimeTableListItem_.build(context);
        return new TimeTableListItemHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeTableData data = timeTableDataList.get(position);
        ((TimeTableListItemHolder) holder).bind(data);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        if(timeTableDataList == null) {
            return;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public long getHeaderId(int position) {
        // The id is year × 1000 + day of year in the device time zone. Since a day of year never
        // exceeds 366, each calendar day gets a distinct id, e.g. day 45 of year Y gives Y × 1000
        // + 45. Rows that share an id share one header.
        TimeTableData data = timeTableDataList.get(position);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateTimeUtil.secToMsec(data.started_at));
        return (long) cal.get(Calendar.DAY_OF_YEAR) + (cal.get(Calendar.YEAR) * 1000);
    }

    @Override
    public TimeTableListDateHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TimeTableListDateHeader header = TimeTableListDateHeader_.build(context);
        return new TimeTableListDateHeaderHolder(header);
    }

    @Override
    public void onBindHeaderViewHolder(TimeTableListDateHeaderHolder holder, int position) {
        // The sticky-headers library passes the position of a row in the group, and the header
        // shows that row's date.
        TimeTableData data = timeTableDataList.get(position);
        holder.header.setDateFromUnixTime(data.started_at);
    }

    @Override
    public int getItemCount() {
        if(timeTableDataList != null) {
            return timeTableDataList.size();
        } else {
            return 0;
        }
    }
}
