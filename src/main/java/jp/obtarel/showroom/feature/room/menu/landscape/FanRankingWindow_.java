/*
 * Subclass of FanRankingWindow that inflates its own layout and binds the fanRanking view. The
 * constructor registers this object as a listener on a private notifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to bind the list and
 * run afterViews. build does both steps, so a window it returns is ready to show.
 */
package jp.obtarel.showroom.feature.room.menu.landscape;

import android.view.View;

import android.content.Context;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingListView;
import jp.obtarel.showroom.net.value.SummaryRanking;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FanRankingWindow_ extends FanRankingWindow implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FanRankingWindow_(Context context, int roomId, SummaryRanking summaryRanking) {
        super(context, roomId, summaryRanking);
        init_();
    }

    public static FanRankingWindow build(Context context, int roomId, SummaryRanking summaryRanking) {
        FanRankingWindow_ instance = new FanRankingWindow_(context, roomId, summaryRanking);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops later onFinishInflate calls from inflating the layout and binding the
        // views a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_room_menu_landscape_fan_ranking_window, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call attaches to whichever notifier is current. Swapping in this
        // instance's notifier first makes the listener land on it, and restoring the previous
        // notifier leaves other registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fanRanking = ((FanRankingListView) hasViews.internalFindViewById(R.id.fanRanking));
        afterViews();
    }
}
