package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

/**
 * Inflates no layout of its own. Its only job is to run afterViews once, on the first
 * onFinishInflate.
 */
public final class TimelineListView_ extends TimelineListView implements a_2, b_2 {
    private boolean alreadyInflated_ = false;
    private final c onViewChangedNotifier_ = new c();

    public TimelineListView_(final Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor taking an AttributeSet is the one layout inflation calls; the framework then
     * calls onFinishInflate itself.
     */
    public TimelineListView_(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    /**
     * Instances made in code get no framework onFinishInflate call, so build() makes it to reach
     * afterViews.
     */
    public static TimelineListView build(final Context context) {
        final TimelineListView_ instance = new TimelineListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps afterViews to one run even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        final c previousNotifier_ = c.a(onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier_);
    }

    public static TimelineListView build(final Context context, final AttributeSet attributeSet) {
        final TimelineListView_ instance = new TimelineListView_(context, attributeSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(final a_2 hasViews) {
        afterViews();
    }
}
