/*
 * Screen showing broadcast timetable entries in an endlessly scrolling list, with sticky day
 * headers, a current-time border and a toolbar title that follows the month of the topmost visible
 * entry. afterViews wires the adapter, layout manager and both decorations, then loads the first
 * page through refreshData. A scroll listener fetches older or newer pages when the user comes
 * within a few rows of either end. One isLoading flag limits the initial load, reloads and paging
 * to one request at a time. Menu actions jump to the current entry or reload, and a bus event from
 * a row opens that room's profile.
 */
package jp.obtarel.showroom.feature.timetable;

import android.app.ProgressDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Calendar;
import java.util.Collections;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.feature.room.profile.RoomProfileActivity_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.TimeTableData;
import jp.obtarel.showroom.net.value.TimeTableResponse;
import jp.obtarel.showroom.util.DateTimeUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.logger.log.ViewLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TimeTableFragment extends BaseFragment {

    protected JsonNetworkClient jsonNetworkClient;

    /**
     * Assigned by the subclass when the options menu is inflated; it may be null before then,
     * which setupTodayIcon checks.
     */
    protected MenuItem calToday;

    protected RecyclerView recyclerView;

    protected App app;

    protected Toolbar toolbar;

    protected StickyRecyclerHeadersDecoration headersDecoration;

    protected LinearLayoutManager layoutManager;

    protected TimeTableDataListAdapter listAdapter;

    /**
     * Set before every request and cleared in both success and failure callbacks, so a failed
     * request never blocks later loads.
     */
    boolean isLoading = false;

    /**
     * Calendar month index (0 to 11) last written to the title; -1 makes the first computed month
     * always update it.
     */
    private int nowMonth = -1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after the subclass has assigned calToday and only then calls this method.
        setupTodayIcon();
    }

    public void afterViews() {
        setupToolBar(toolbar);

        this.listAdapter = new TimeTableDataListAdapter(getActivity());

        this.recyclerView.setAdapter(this.listAdapter);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.headersDecoration = new StickyRecyclerHeadersDecoration(listAdapter);
        this.recyclerView.addItemDecoration(headersDecoration);
        this.recyclerView.addItemDecoration(new TimeTableCurrentBorderDecoration(getActivity()));


        // refreshData sets isLoading, so the scroll listener cannot start paging until the first
        // page arrives.
        refreshData();

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Example: with 50 rows, a last visible position of 46 meets 50 − 3 − 1 and loads
            // newer entries, while a first visible position of 3 or less loads older ones.
            private final int THRESHOLD_LOAD_MORE = 3;
            // Each flag is cleared when a page comes back empty and is never set again for this
            // listener; refreshData does not reset it.
            boolean canLoadPrevious = true;
            private boolean canLoadNext = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 月表示セット
                setMonthTitle();

                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (!isLoading) {
                    // Older entries are checked first, so when a short list is near both ends,
                    // only the older page is requested on that scroll event.
                    if (canLoadPrevious && firstVisibleItem <= THRESHOLD_LOAD_MORE) {
                        isLoading = true;
                        loadMoreData(true);
                    } else if (canLoadNext && lastVisibleItem >= totalItemCount - THRESHOLD_LOAD_MORE - 1) {
                        isLoading = true;
                        loadMoreData(false);
                    }
                }
            }

            private void loadMoreData(final boolean loadPrevious) {
                // The anchor is the earliest entry when loading older rows and the latest when
                // loading newer ones; it is null when the list is empty.
                final TimeTableData firstTimeTableData;
                if (loadPrevious) {
                    firstTimeTableData = listAdapter.getFirstTimeTableData();
                } else {
                    firstTimeTableData = listAdapter.getLastTimeTableData();
                }

                Callback<TimeTableResponse> cb = new Callback<TimeTableResponse>() {
                    @Override
                    public void success(TimeTableResponse resp, Response response) {

                        // With an empty list, the default page is appended whichever direction was
                        // asked for.
                        if (firstTimeTableData == null || !loadPrevious) {
                            listAdapter.pushTimeTableDataList(resp.time_tables);
                            int inserted = resp.time_tables.size();
                            // The range starts at the old end of the list, e.g. 20 existing rows
                            // plus 10 new ones give a count of 30 and an insert starting at 20.
                            listAdapter.notifyItemRangeInserted(listAdapter.getItemCount() - inserted, inserted);
                            headersDecoration.invalidateHeaders();
                            // An empty page means nothing more lies in that direction, so paging
                            // that way stops.
                            if(resp.time_tables.size() == 0) {
                                canLoadNext = false;
                            }
                        } else {
                            // The older page arrives sorted "desc", newest first, so it is
                            // reversed to ascending before being prepended.
                            Collections.reverse(resp.time_tables);
                            listAdapter.unshiftTimeTableDataList(resp.time_tables);
                            listAdapter.notifyItemRangeInserted(0, resp.time_tables.size());
                            headersDecoration.invalidateHeaders();
                            if(resp.time_tables.size() == 0) {
                                canLoadPrevious = false;
                            }

                        }
                        setMonthTitle();
                        isLoading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.errorf(error);
                        isLoading = false;
                    }
                };

                // The anchor's start time is moved one second in the direction of loading, and the
                // sort order is matched to that direction.
                if (firstTimeTableData != null) {
                    int diff = loadPrevious ? -1: 1;
                    jsonNetworkClient.getApi().getTimeTable(firstTimeTableData.started_at + diff, loadPrevious ? "desc" : "asc", cb);
                } else {
                    jsonNetworkClient.getApi().getTimeTable(cb);
                }
            }
        });

        Logger.send(new ViewLog("timetable.top"));
    }

    /**
     * Walks the attached children from the top and stops at the first row whose top edge is below
     * the list's top edge. It takes the month from the row just before that one, which is partly
     * scrolled off and covers the top, or from the row itself when it is the first. Example: row
     * tops of −40 and 60 give the month of the row at −40. When no row lies below the top edge,
     * the title is left unchanged.
     */
    final void setMonthTitle() {

        // タイトルの月を所得
        int diff = 0;
        TimeTableData tt = null;
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            View v = this.recyclerView.getChildAt(i);
            if(v instanceof TimeTableListItem) {
                if ((v.getTop() - diff) > 0) {
                    int month;
                    if (tt != null) {
                        month = tt.getStartedAtCalendar().get(Calendar.MONTH);
                    } else {
                        month = ((TimeTableListItem) v).getTimeTableData().getStartedAtCalendar().get(Calendar.MONTH);
                    }

                    // 月が変わっていたらセット
                    if (month != nowMonth) {
                        // The fragment's own toolbar, the one afterViews hands to the activity.
                        // The title is written only when the month changes, not on every scroll
                        // event.
                        toolbar.setTitle(DateTimeUtil.getShortMonthString(month));
                        nowMonth = month;
                    }
                    break;
                }
                // Only timetable rows update tt, so other child views never supply the month.
                tt = ((TimeTableListItem) v).getTimeTableData();
            }
        }
    }

    /**
     * Puts today's day of month on the custom action view and sends taps to onOptionsItemSelected,
     * since taps on a custom action view do not reach that callback on their own.
     */
    private void setupTodayIcon() {
        if(this.calToday == null)
            return;

        View view = this.calToday.getActionView();
        if (view == null)
            return;

        TextView todayText = (TextView) view.findViewById(R.id.nav_timetable_today_tv);
        Calendar cal = Calendar.getInstance();
        todayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(calToday);
            }
        });
    }

    /**
     * Puts the current entry at the top of the list; does nothing when no entry is upcoming.
     */
    final void scrollToCurrentTimePosition() {
        int position = this.listAdapter.getCurrentTimePosition();
        if(position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    protected boolean calTodaySelected(MenuItem item) {
        this.scrollToCurrentTimePosition();
        return true;
    }

    protected boolean reloadSelected(MenuItem item) {
        refreshData();
        return true;
    }

    /**
     * Ignored while any request is in flight. On success it replaces the whole list, then
     * invalidates the headers so cached header views match the new data, and scrolls to the
     * current entry. The dialog is dismissed on both success and failure.
     */
    private void refreshData() {
        if (isLoading)
            return;

        final ProgressDialog dialog = UiUtil.showLoadingDialog(getActivity());
        isLoading = true;
        this.jsonNetworkClient.getApi().getTimeTable(new Callback<TimeTableResponse>() {
            @Override
            public void success(TimeTableResponse timeTableResponse, Response response) {
                listAdapter.clearTimeTableDataList();
                listAdapter.pushTimeTableDataList(timeTableResponse.time_tables);
                listAdapter.notifyDataSetChanged();
                headersDecoration.invalidateHeaders();
                isLoading = false;
                dialog.dismiss();
                scrollToCurrentTimePosition();
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.errorf(error);
                isLoading = false;
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus delivers row-selection events only between onResume and onPause.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        app.getBus().unregister(this);
        super.onPause();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void receiveTimeTableListItemSelectedEvent(TimeTableListItem.TimeTableListItemSelectedEvent event) {
        // Opens the profile of the tapped entry's room, passing both its id and its name.
        RoomProfileActivity_.builder(getActivity())
            .setRoomId(event.timeTableData.room_id)
            .setRoomName(event.timeTableData.main_name)
            .start();
    }

}
