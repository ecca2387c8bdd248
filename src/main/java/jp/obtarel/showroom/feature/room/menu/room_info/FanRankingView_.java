/*
 * Creates the fan ranking panel, passing a height and a SummaryRanking to FanRankingView. build
 * constructs it and calls onFinishInflate, which inflates the panel layout once and notifies
 * lifecycleHelper. onViewChanged then binds fanRankingList and calls afterViews. The list view
 * inside the layout finishes its own onFinishInflate during that inflation, so this happens before
 * the panel's afterViews runs.
 */
package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FanRankingView_
        extends FanRankingView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public FanRankingView_(Context context, int height, SummaryRanking summaryRanking) {
        super(context, height, summaryRanking);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fan_ranking view must be a SummaryRankingListView or a subclass of it, or the cast
        // throws ClassCastException.
        fanRankingList = ((SummaryRankingListView) hasViews.internalFindViewById(R.id.fan_ranking));
        afterViews();
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_fan_ranking, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static FanRankingView build(Context context, int height, SummaryRanking summaryRanking) {
        FanRankingView_ instance = new FanRankingView_(context, height, summaryRanking);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
