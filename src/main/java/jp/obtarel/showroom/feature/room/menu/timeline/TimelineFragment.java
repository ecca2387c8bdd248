/*
 * Hosts three TimelineViews for one room, showing all items, comments only or gifts only, stacked
 * in one FrameLayout with just the selected one visible. afterViews builds them once the tabs and
 * content frame are bound, and changeView keeps visibility, the selected tab and currentView in
 * step. Tapping the active tab scrolls its list to the top, while tapping another switches to it
 * and sends a view log for the new choice. The resume, pause and destroy callbacks forward to all
 * three views, so their updates start and stop with the fragment.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.feature.room.menu.RoomMenuInnerTabItemView;
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabContentBaseFragment;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.ViewLog;

public class TimelineFragment extends RoomMenuTabContentBaseFragment {
    protected App app;

    protected FrameLayout timeLineContent;
    protected RoomMenuInnerTabItemView tabAll;
    protected RoomMenuInnerTabItemView tabGift;
    protected RoomMenuInnerTabItemView tabComment;
    protected TimelineView allView;
    protected TimelineView giftLogView;
    protected TimelineView commentLogView;

    /**
     * The room whose timelines are shown; it must be set before afterViews runs, because each
     * TimelineView is built with it.
     */
    protected int roomId;

    public static final int NONE_VIEW = -1;
    public static final int ALL_VIEW = 0;
    public static final int COMMENT_VIEW = 1;
    public static final int GIFT_VIEW = 2;

    /**
     * The annotation has no members or meta-annotations, so it only marks changeView's parameter
     * and enforces nothing.
     */
    public @interface ViewType {}

    /**
     * Stays NONE_VIEW until afterViews selects ALL_VIEW, so onCurrentTabSelected and
     * sendCurrentViewLog do nothing before that.
     */
    protected int currentView = NONE_VIEW;

    protected void afterViews() {
        allView = TimelineView_.build(getActivity(), roomId, ALL_VIEW);
        timeLineContent.addView(allView);
        commentLogView = TimelineView_.build(getActivity(), roomId, COMMENT_VIEW);
        timeLineContent.addView(commentLogView);
        giftLogView = TimelineView_.build(getActivity(), roomId, GIFT_VIEW);
        timeLineContent.addView(giftLogView);

        {
            changeView(ALL_VIEW);
        }
    }

    /**
     * For a known type exactly one view shows: changeView(COMMENT_VIEW) hides allView and
     * giftLogView, shows commentLogView and selects only tabComment. Passing NONE_VIEW hides all
     * three and deselects every tab.
     */
    public void changeView(@ViewType final int viewType) {
        currentView = viewType;
        allView.setVisibility(ALL_VIEW == viewType ? View.VISIBLE : View.GONE);
        tabAll.setSelected(ALL_VIEW == viewType);
        commentLogView.setVisibility(COMMENT_VIEW == viewType ? View.VISIBLE : View.GONE);
        tabComment.setSelected(COMMENT_VIEW == viewType);
        giftLogView.setVisibility(GIFT_VIEW == viewType ? View.VISIBLE : View.GONE);
        tabGift.setSelected(GIFT_VIEW == viewType);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The three views exist only after afterViews has run, hence the null checks.
        if (allView != null) {
            allView.startUpdate();
        }

        if (commentLogView != null) {
            commentLogView.startUpdate();
        }

        if (giftLogView != null) {
            giftLogView.startUpdate();
        }
    }

    @Override
    public void onPause() {
        if (allView != null) {
            allView.stopUpdate();
        }

        if (commentLogView != null) {
            commentLogView.stopUpdate();
        }

        if (giftLogView != null) {
            giftLogView.stopUpdate();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (allView != null) {
            allView.onDestroy();
        }

        if (commentLogView != null) {
            commentLogView.onDestroy();
        }

        if (giftLogView != null) {
            giftLogView.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * A log is sent only on a real switch, so repeated taps on the current tab just scroll.
     */
    public void tabAll() {
        if (currentView == ALL_VIEW) {
            allView.scrollTop();
        } else {
            changeView(ALL_VIEW);

            sendCurrentViewLog();
        }
    }

    public void tabComment() {
        if (currentView == COMMENT_VIEW) {
            commentLogView.scrollTop();
        } else {
            changeView(COMMENT_VIEW);

            sendCurrentViewLog();
        }
    }

    public void tabGift() {
        if (currentView == GIFT_VIEW) {
            giftLogView.scrollTop();
        } else {
            changeView(GIFT_VIEW);

            sendCurrentViewLog();
        }
    }

    @Override
    public void onCurrentTabSelected() {
        switch (currentView) {
            case ALL_VIEW: {
                allView.scrollTop();
                break;
            }
            case COMMENT_VIEW: {
                commentLogView.scrollTop();
                break;
            }
            case GIFT_VIEW: {
                giftLogView.scrollTop();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sends the log for whichever inner view is current, for example "in_the_room.gift_log" while
     * the gift view is showing.
     */
    @Override
    public void onTabChanged() {
        sendCurrentViewLog();
    }

    private void sendCurrentViewLog() {
        switch (currentView) {
            case ALL_VIEW: {
                Logger.send(new ViewLog("in_the_room.timeline", "room_id", roomId));
                break;
            }
            case COMMENT_VIEW: {
                Logger.send(new ViewLog("in_the_room.comment_log", "room_id", roomId));
                break;
            }
            case GIFT_VIEW: {
                Logger.send(new ViewLog("in_the_room.gift_log", "room_id", roomId));
                break;
            }
            default: {
                break;
            }
        }
    }
}
