/*
 * Adds a one-time post-inflation hook to SummaryRankingListView and inflates no layout of its own.
 * The AttributeSet constructor lets the view be declared in XML, where the inflater calls
 * onFinishInflate. The first such call notifies lifecycleHelper, which runs onViewChanged and so
 * afterViews.
 */
package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SummaryRankingListView_
        extends SummaryRankingListView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public SummaryRankingListView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used for layout declarations; init_ runs after super, so registration happens once per
     * instance.
     */
    public SummaryRankingListView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Without this guard, afterViews would run again on any extra onFinishInflate call.
        if (!inflated) {
            inflated = true;
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
