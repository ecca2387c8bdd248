package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class TimeTableListDateHeader_
    extends TimeTableListDateHeader
    implements a_2, b_2 {

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public TimeTableListDateHeader_(Context context) {
        super(context);
        init_();
    }

    /**
     * Built in code, so onFinishInflate is called by hand; no XML inflation triggers it.
     */
    public static TimeTableListDateHeader build(Context context) {
        TimeTableListDateHeader_ instance = new TimeTableListDateHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.timetable_list_date_header, this);
            // Binds wdayText and dayText after inflation, then calls afterViews.
            this.onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(this.onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        wdayText = ((TextView) hasViews.findViewById(R.id.timetable_list_date_header_wday));
        dayText = ((TextView) hasViews.findViewById(R.id.timetable_list_date_header_day));
        afterViews();
    }

}
