/*
 * Creates the landscape timeline window and passes height and isComment through to TimelineWindow.
 * build constructs the view and runs onFinishInflate itself. That call inflates the timeline
 * layout into this view once and notifies lifecycleHelper, whose only listener registered here is
 * this view. onViewChanged then binds timelineListView and calls afterViews.
 */
package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineWindow_
        extends TimelineWindow
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public TimelineWindow_(Context context, int height, int isComment) {
        super(context, height, isComment);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews so that method can use it; it is null if the layout has no
        // time_line view.
        timelineListView = ((TimelineListView) hasViews.internalFindViewById(R.id.time_line));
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
            FrameLayout.inflate(getContext(), R.layout.room_right_timeline, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        // Reached on every onFinishInflate, including repeat calls that skip the inflation.
        super.onFinishInflate();
    }

    public static TimelineWindow build(Context context, int height, int isComment) {
        TimelineWindow_ instance = new TimelineWindow_(context, height, isComment);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
