package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Inflates no layout of its own. It only runs afterViews once, so it can be declared in XML
 * through the AttributeSet constructor.
 */
public final class SummaryRankingListView_
        extends SummaryRankingListView
        implements q.a.a.c.a, q.a.a.c.b
{

    public boolean inflated = false;

    public final q.a.a.c.c lifecycleHelper = new q.a.a.c.c();

    public SummaryRankingListView_(Context context) {
        super(context);
        init_();
    }

    public SummaryRankingListView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void C(q.a.a.c.a hasViews) {
        afterViews();
    }

    public final void init_() {
        q.a.a.c.c previousNotifier = q.a.a.c.c.c(this.lifecycleHelper);
        q.a.a.c.c.b(this);
        q.a.a.c.c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits lifecycleHelper.a to one call per instance.
        if (!inflated) {
            inflated = true;
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
