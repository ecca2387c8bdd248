/*
 * Creates a FollowEffect from code, with the same notifier bookkeeping as the other views here.
 * There is no layout to inflate, so onFinishInflate only sets the inflated flag and notifies
 * viewNotifier once.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowEffect_ extends FollowEffect implements HasViews {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FollowEffect_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The previous notifier is restored straight away, and no listener is registered on this
        // view's notifier in between.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static FollowEffect create(Context context) {
        FollowEffect_ sm = new FollowEffect_(context);
        sm.onFinishInflate();
        return sm;
    }
}
