/*
 * Subclass of TimelineView that inflates R.layout.view_timeline into itself, binds the timeLine
 * field to the R.id.timeline child and then calls afterViews. The constructor registers this view
 * with its own OnViewChangedNotifier, and onFinishInflate fires that notifier once the layout
 * exists.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.view.View;

import android.content.Context;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import jp.obtarel.showroom.R;

public final class TimelineView_
    extends TimelineView
    implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimelineView_(Context context, int xPosition, int yPosition) {
        super(context, xPosition, yPosition);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate call from XML inflation, so build makes that
     * call itself to inflate and bind before returning.
     */
    public static TimelineView build(Context context, int xPosition, int yPosition) {
        TimelineView_ instance = new TimelineView_(context, xPosition, yPosition);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and view binding happen once, even if onFinishInflate runs
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_timeline, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timeLine = ((TimelineListView_) hasViews.internalFindViewById(R.id.timeline));
        afterViews();
    }

}
