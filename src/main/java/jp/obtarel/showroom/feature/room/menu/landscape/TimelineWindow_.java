package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineListView;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Inflates room_right_timeline into this view and binds timelineListView before afterViews runs.
 */
public final class TimelineWindow_
        extends TimelineWindow
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public TimelineWindow_(Context context, int height, int isComment) {
        super(context, height, isComment);
        init_();
    }

    @Override
    public void C(a hasViews) {
        timelineListView = ((TimelineListView) hasViews.r(R.id.time_line));
        afterViews();
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation to at most once per instance.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.room_right_timeline, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Calls onFinishInflate directly because a view constructed in code would otherwise stay
     * empty.
     */
    public static TimelineWindow build(Context context, int height, int isComment) {
        TimelineWindow_ instance = new TimelineWindow_(context, height, isComment);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
