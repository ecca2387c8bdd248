package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Fan ranking panel. It inflates view_room_menu_fan_ranking, binds fanRankingList, then calls
 * afterViews, which can use the list.
 */
public final class FanRankingView_
        extends FanRankingView
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public FanRankingView_(Context context, int height, SummaryRanking summaryRanking) {
        super(context, height, summaryRanking);
        init_();
    }

    @Override
    public void C(a hasViews) {
        fanRankingList = ((SummaryRankingListView) hasViews.r(R.id.fan_ranking));
        afterViews();
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Skips inflation when it has already run, so a repeated onFinishInflate call does not add
        // a second copy of the layout.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_fan_ranking, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Use build; the plain constructor leaves the layout uninflated.
     */
    public static FanRankingView build(Context context, int height, SummaryRanking summaryRanking) {
        FanRankingView_ instance = new FanRankingView_(context, height, summaryRanking);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
