/*
 * Subclass of EventDetailTabView that inflates event_tab_inner_tab_event_detail into itself, binds
 * the type, term and description text views, and then calls refresh to fill them from the event.
 * create builds the view from code and runs onFinishInflate. Because of viewInflated,
 * onFinishInflate inflates only on the first call, and it then fires this instance's notifier,
 * which runs onViewChanged.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Event;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventDetailTabView_
        extends EventDetailTabView
        implements HasViews, OnViewChangedListener
{

    public boolean viewInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public EventDetailTabView_(Context context, Event event) {
        super(context, event);
        init_();
    }

    /**
     * The event passed here must be non-null, because binding ends in refresh, which reads it.
     */
    public static EventDetailTabView create(Context context, Event event) {
        EventDetailTabView_ instance = new EventDetailTabView_(context, event);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        eventTypeText = ((TextView) hasViews.internalFindViewById(R.id.event_type));
        eventTermText = ((TextView) hasViews.internalFindViewById(R.id.event_term));
        eventDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.event_description));
        refresh();
    }

    /**
     * The static register call attaches to whichever notifier is current, so this instance's
     * notifier is swapped in for that call and the previous one restored.
     */
    public final void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            // Inflating with this view as the parent makes the layout's views its children, so
            // findViewById can reach them.
            inflate(getContext(), R.layout.event_tab_inner_tab_event_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
