/*
 * Shows a fan ranking list in a RightWindow, feeding it the stored room id and SummaryRanking once
 * views are bound and again whenever the ranking is replaced.
 */
package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;

import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingListView;
import jp.obtarel.showroom.net.value.SummaryRanking;

public class FanRankingWindow extends RightWindow {

    protected int roomId;

    SummaryRanking summaryRanking;

    protected FanRankingListView fanRanking;

    public FanRankingWindow(Context context, int roomId, SummaryRanking summaryRanking) {
        super(context);
        this.roomId = roomId;
        this.summaryRanking = summaryRanking;
    }

    public void setSummaryRanking(SummaryRanking summaryRanking) {
        this.summaryRanking = summaryRanking;
        // Before the views are bound the new ranking is only stored, and afterViews picks it up
        // later.
        if (fanRanking != null) {
            fanRanking.setup(roomId, summaryRanking, true);
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        fanRanking.setup(roomId, summaryRanking, true);
    }

}
