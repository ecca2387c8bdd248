/*
 * Handles the room's footer buttons: window id 1 tweets the room profile, and ids 2 to 5 toggle a
 * right-hand side window (timeline, comment log, special gifts, fan ranking). Each window is built
 * on its first open, added to the fragment's right window container, and kept in a fragment field
 * for reuse. A selected button closes its window. An unselected one opens its window, closing any
 * open window first and passing a delay of 100 to open in that case.
 */
package jp.obtarel.showroom.feature.room;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.obtarel.showroom.feature.room.menu.landscape.FanRankingWindow_;
import jp.obtarel.showroom.feature.room.menu.landscape.RightWindow;
import jp.obtarel.showroom.feature.room.menu.landscape.TimelineWindow_;
import jp.obtarel.showroom.util.SROperationUtil;

class FooterButtonListener implements RoomFooterView.OnFooterButtonPressedListener {
    final RoomFragment fragment;

    FooterButtonListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoomFooterButtonPressed(RoomFooterButton button, final int windowId) {
        RightWindow window = null;
        // Ids 2 to 5 map to the four cached window fields, and id 1 tweets and returns without
        // touching selection state. Any other id leaves window null.
        switch (windowId) {
        case 1:
            SROperationUtil.tweet(this.fragment.getActivity(), this.fragment.profile);
            return;
        case 2:
            window = this.fragment.timelineWindow;
            break;
        case 3:
            window = this.fragment.commentLogWindow;
            break;
        case 4:
            window = this.fragment.specialGiftWindow;
            break;
        case 5:
            window = this.fragment.rankingWindow;
            break;
        }
        final int delay;
        if (button.isSelected()) {
            // A selected button means its window was opened earlier, so the cached window must
            // exist; if it is null, an AssertionError is thrown.
            if (window == null)
                throw new AssertionError("No window found");
            button.setSelected(false);
            window.close();
            delay = 0;
        } else {
            if (window == null) {
                // The layout params are built once (wrap-content width, full height, anchored
                // right) and shared by every window added to the container.
                if (this.fragment.rightWindowLayoutParams == null)
                    this.fragment.rightWindowLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
                // The timeline, comment log and special gift windows are all TimelineWindow_
                // instances, told apart by the last build argument 0, 1 or 2. The ranking window
                // receives the fragment's summaryRanking when it is created.
                switch (windowId) {
                case 2:
                    this.fragment.timelineWindow = TimelineWindow_.build(this.fragment.getActivity(), this.fragment.roomId, 0);
                    this.fragment.rightWindowContainer.addView(this.fragment.timelineWindow, this.fragment.rightWindowLayoutParams);
                    window = this.fragment.timelineWindow;
                    break;
                case 3:
                    this.fragment.commentLogWindow = TimelineWindow_.build(this.fragment.getActivity(), this.fragment.roomId, 1);
                    this.fragment.rightWindowContainer.addView(this.fragment.commentLogWindow, this.fragment.rightWindowLayoutParams);
                    window = this.fragment.commentLogWindow;
                    break;
                case 4:
                    this.fragment.specialGiftWindow = TimelineWindow_.build(this.fragment.getActivity(), this.fragment.roomId, 2);
                    this.fragment.rightWindowContainer.addView(this.fragment.specialGiftWindow, this.fragment.rightWindowLayoutParams);
                    window = this.fragment.specialGiftWindow;
                    break;
                case 5:
                    this.fragment.rankingWindow = FanRankingWindow_.build(this.fragment.getActivity(), this.fragment.roomId, this.fragment.summaryRanking);
                    this.fragment.rightWindowContainer.addView(this.fragment.rankingWindow, this.fragment.rightWindowLayoutParams);
                    window = this.fragment.rankingWindow;
                    break;
                }
                // Window is still null here only for an id outside 2 to 5, for example id 7 on an
                // unselected button.
                if (window == null)
                    throw new AssertionError("No window found");
            }
            // If another window is already open, all windows are closed and this one opens with a
            // delay of 100; otherwise it opens with 0.
            if (this.fragment.isAnyWindowOpening()) {
                this.fragment.closeAllWindow();
                delay = 100;
            } else {
                delay = 0;
            }
            button.setSelected(true);
            // Brings the window above its sibling windows in the container before it opens.
            window.getParent().bringChildToFront(window);
            window.open(delay);
        }
    }
}
