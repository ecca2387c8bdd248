/*
 * Adds the notifier plumbing to ViewSwiper but inflates no layout and binds no views, so the
 * children come from wherever the view is declared. onFinishInflate sends one notification, which
 * reaches no listener because init_ registers none.
 */
package jp.obtarel.showroom.feature.onlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSwiper_ extends ViewSwiper
    implements HasViews
{

    /**
     * Makes sure the notification in onFinishInflate is sent only once.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewSwiper_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public final void init_() {
        // Nothing is registered between the two OnViewChangedNotifier.replaceNotifier calls, so no views are bound here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
