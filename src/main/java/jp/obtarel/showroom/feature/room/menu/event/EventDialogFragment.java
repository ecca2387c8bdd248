/*
 * Full-screen dialog that lists the event, support and regular-event cells for a room, driven by
 * an EventAndSupport value. afterViews renders once and logs a view of the room's event screen.
 * After that, each bus update received while the dialog is resumed replaces the value and
 * re-renders. update keeps one cell view per part in step with the value, removes cells whose data
 * became null, and shows a single placeholder row when all three parts are absent. Bus
 * registration and the event cell's resume and pause calls follow onResume and onPause.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFullscreenDialogFragment;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment$EventAndSupportUpdateEvent;
import jp.obtarel.showroom.net.value.EventAndSupport;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.ViewLog;

public class EventDialogFragment extends BaseFullscreenDialogFragment {
    protected App app;

    protected EventAndSupport eventAndSupport;

    protected int roomId;

    protected NestedScrollView nestedScrollView;

    protected LinearLayout cellList;

    /**
     * Cell views kept across update calls; each is null until first built and again after its part
     * of eventAndSupport is absent.
     */
    protected EventOrSupportCellView eventView = null;
    protected EventOrSupportCellView supportView = null;
    protected RegularEventCellView regularEventView = null;

    /**
     * True while cellList holds the placeholder row, so the next non-empty update clears it before
     * adding cells.
     */
    private boolean noEventShown = false;

    protected void afterViews() {
        update();

        Logger.send(new ViewLog("in_the_room.event", "room_id", roomId));
    }

    protected void close() {
        dismiss();
    }

    protected void update() {
        // A null value, or one with all three parts null, counts as empty. removeAllViews drops
        // the cells, but the cached views stay referenced; because their parent check then fails,
        // they are rebuilt on the next non-empty update.
        if (eventAndSupport == null || (eventAndSupport.event == null && eventAndSupport.regular_event == null && eventAndSupport.support == null)) {
            cellList.removeAllViews();
            View.inflate(getActivity(), R.layout.layout_cell_no_event, cellList);
            noEventShown = true;
        } else {
            if (noEventShown) {
                cellList.removeAllViews();
                noEventShown = false;
            }
            boolean isEventSupport = false;

            // Reuse a cell that is still attached to cellList; otherwise build and add a new one
            if (eventAndSupport.event != null) {
                if (eventView == null || eventView.getParent() != cellList) {
                    eventView = EventOrSupportCellView_.build(getActivity(), roomId, eventAndSupport.event, getChildFragmentManager());
                    cellList.addView(eventView);
                } else {
                    eventView.update(eventAndSupport.event);
                }
                // isEventSupport is true only when there is no event, and it is passed to the
                // support cell; for example, support without an event builds the support cell with
                // true.
                isEventSupport = false;
            } else {
                if (eventView != null) {
                    // The parent check skips removing a view that an earlier removeAllViews
                    // already detached.
                    if (eventView.getParent() == cellList) cellList.removeView(eventView);
                    eventView = null;
                }
                isEventSupport = true;
            }

            if (eventAndSupport.support != null) {
                if (supportView == null || supportView.getParent() != cellList) {
                    supportView = EventOrSupportCellView_.build(getActivity(), roomId, eventAndSupport.support, isEventSupport, getChildFragmentManager());
                    cellList.addView(supportView);
                } else {
                    supportView.update(eventAndSupport.support, isEventSupport);
                }
            } else {
                if (supportView != null) {
                    if (supportView.getParent() == cellList) cellList.removeView(supportView);
                    supportView = null;
                }
            }

            if (eventAndSupport.regular_event != null) {
                if (regularEventView == null || regularEventView.getParent() != cellList) {
                    regularEventView = RegularEventCellView_.build(getActivity(), eventAndSupport.regular_event, getChildFragmentManager());
                    cellList.addView(regularEventView);
                } else {
                    regularEventView.update(eventAndSupport.regular_event);
                }
            } else {
                if (regularEventView != null) {
                    if (regularEventView.getParent() == cellList) cellList.removeView(regularEventView);
                    regularEventView = null;
                }
            }
        }

        // Posted so the reset to the top runs in a later UI-thread pass, after the current cell
        // changes.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so updates sent while the dialog is paused
        // do not reach it.
        app.getBus().register(this);

        if (eventView != null) {
            eventView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (eventView != null) {
            eventView.onPause();
        }

        app.getBus().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onEventAndSupportUpdatedEvent(RoomMenuFragment$EventAndSupportUpdateEvent event) {
        eventAndSupport = event.eventAndSupport;
        update();
    }
}
