/*
 * Adds layout inflation and a post-inflation hook to RightWindow. The constructor registers this
 * view as the listener of its own notifier. The first onFinishInflate inflates the right-window
 * layout into this view and fires that notifier, which calls afterViews. No build factory is
 * shown, so onFinishInflate must come either from XML inflation or from whoever creates the view.
 */
package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RightWindow_
        extends RightWindow
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate runs more than once.
     */
    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public RightWindow_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public final void init_() {
        // The value returned by the first OnViewChangedNotifier.replaceNotifier call is handed back to OnViewChangedNotifier.replaceNotifier after OnViewChangedNotifier.registerOnViewChangedListener has run; keep
        // these three calls in this order.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        // Registers this view with lifecycleHelper, which the previous line made the current
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.room_right_window, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
