package jp.obtarel.showroom.feature.onlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import q.a.a.c.a;
import q.a.a.c.c;

/**
 * Runs its notifier once on first inflation. It inflates no layout of its own, so the child comes
 * from the declaring XML.
 */
public final class ViewSwiper_ extends ViewSwiper
    implements a
{

    public boolean alreadyInflated_ = false;

    public final c onViewChangedNotifier_ = new c();

    public ViewSwiper_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T r(int id) {
        return findViewById(id);
    }

    public final void init_() {
        // Nothing is registered between the two c.c calls, so no views are bound here.
        c previousNotifier = c.c(onViewChangedNotifier_);
        c.c(previousNotifier);
    }

}
