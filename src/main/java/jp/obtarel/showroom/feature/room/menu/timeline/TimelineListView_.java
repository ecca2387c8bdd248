/*
 * Connects TimelineListView to the notifier mechanism without inflating any layout: there are no
 * child views to bind, so onViewChanged only calls afterViews. The AttributeSet constructor serves
 * XML inflation, where the framework calls onFinishInflate. The build methods call onFinishInflate
 * themselves for instances made in code.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineListView_ extends TimelineListView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimelineListView_(final Context context) {
        super(context);
        init_();
    }

    public TimelineListView_(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public static TimelineListView build(final Context context) {
        final TimelineListView_ instance = new TimelineListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes afterViews run once per instance even if onFinishInflate is called by
        // build and again later.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration attaches to whichever notifier is current, so this instance's notifier is
        // made current just for that call and the previous one is restored.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static TimelineListView build(final Context context, final AttributeSet attributeSet) {
        final TimelineListView_ instance = new TimelineListView_(context, attributeSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        afterViews();
    }
}
