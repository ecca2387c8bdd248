package jp.obtarel.showroom.feature.room.menu.timeline;

import android.content.Context;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

import jp.obtarel.showroom.R;

public final class TimelineView_
    extends TimelineView
    implements a_2, b_2
{

    private boolean alreadyInflated_ = false;

    private final c onViewChangedNotifier_ = new c();

    public TimelineView_(Context context, int xPosition, int yPosition) {
        super(context, xPosition, yPosition);
        init_();
    }

    /**
     * A view created in code is never inflated from XML. Calling onFinishInflate here runs the
     * layout inflation and view binding.
     */
    public static TimelineView build(Context context, int xPosition, int yPosition) {
        TimelineView_ instance = new TimelineView_(context, xPosition, yPosition);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate into this view only once, even if onFinishInflate is
        // called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_timeline, this);
            onViewChangedNotifier_.a((a_2) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        c previousNotifier = c.a(onViewChangedNotifier_);
        c.a((b_2) this);
        c.a(previousNotifier);
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // timeLine is bound before afterViews runs, so afterViews can use it.
        timeLine = ((TimelineListView_) hasViews.findViewById(R.id.timeline));
        afterViews();
    }

}
