/*
 * Builds a header view in code. The constructor registers this view as a listener on its own
 * notifier. build then calls onFinishInflate, which inflates the header layout into this frame
 * once, binds the two text views and calls afterViews.
 */
package jp.obtarel.showroom.feature.timetable;

import android.view.View;

import android.content.Context;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeTableListDateHeader_
    extends TimeTableListDateHeader
    implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * Prevents a second inflation when onFinishInflate is called both by build and later by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeTableListDateHeader_(Context context) {
        super(context);
        init_();
    }

    public static TimeTableListDateHeader build(Context context) {
        TimeTableListDateHeader_ instance = new TimeTableListDateHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.timetable_list_date_header, this);
            this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped only long enough for the registration to land on this view's own
        // notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the inflated layout, otherwise the fields stay null and
        // setDateFromUnixTime cannot set text.
        wdayText = ((TextView) hasViews.internalFindViewById(R.id.timetable_list_date_header_wday));
        dayText = ((TextView) hasViews.internalFindViewById(R.id.timetable_list_date_header_day));
        afterViews();
    }

}
