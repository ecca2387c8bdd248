/*
 * Subclass of RoomMenuInnerTabItemView that inflates the room_menu_inner_tab_item layout into
 * itself, binds tab_text and under_bar, and then calls refresh. Each constructor registers the
 * instance with its own change notifier. The first call to onFinishInflate inflates the layout and
 * fires that notifier, which runs onViewChanged. Until then the child fields are null.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMenuInnerTabItemView_ extends RoomMenuInnerTabItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    public boolean viewInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public RoomMenuInnerTabItemView_(Context context) {
        super(context);
        init_();
    }

    public RoomMenuInnerTabItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabText = ((TextView) hasViews.internalFindViewById(R.id.tab_text));
        underBar = hasViews.internalFindViewById(R.id.under_bar);
        // Runs only after both children are bound, so refresh and setSelected can reach them.
        refresh();
    }

    public final void init_() {
        // The static register call attaches to whichever notifier is current. This instance's
        // notifier is swapped in for that call, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.room_menu_inner_tab_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
