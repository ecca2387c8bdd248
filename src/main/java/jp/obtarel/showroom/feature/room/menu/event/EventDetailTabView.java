/*
 * Shows an event's details in a tab: a type label, the start-to-end term and the description.
 * updateViews copies the event field into the three text views, which are set elsewhere before
 * refresh or updateEvent is called. updateEvent replaces the event and redraws.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Event;

import core.base.app.util.DateFormatter;
import core.base.app.util.StringResources;

/**
 * View of Event Detail tab
 */
public class EventDetailTabView extends FrameLayout {
    public Event event;

    public TextView eventTypeText;

    public TextView eventTermText;

    public TextView eventDescriptionText;

    public EventDetailTabView(Context context, Event event) {
        super(context);
        this.event = event;
    }

    public void refresh() {
        updateViews();
    }

    public void updateViews() {

        eventTypeText.setVisibility(View.VISIBLE);
        // Types 1 and 2 set both the label text and its background colour.
        switch (event.eventType) {

            case 1: {
                eventTypeText.setText(StringResources.getString(R.string.L_LEVEL2));
                eventTypeText.setBackgroundColor(getResources().getColor(R.color.event_level_bg));
                break;
            }
            case 2: {
                eventTypeText.setText(StringResources.getString(R.string.L_RANKING));
                eventTypeText.setBackgroundColor(getResources().getColor(R.color.event_rank_bg));
                break;
            }
            // Types other than 1 and 2 hide the label. It is made visible again before the switch,
            // so cases 1 and 2 show it after updateEvent.
            default: {
                eventTypeText.setVisibility(View.GONE);
                break;
            }
        }

        // The times are in seconds and are multiplied by 1000L into milliseconds using long
        // arithmetic. For example, 3,000,000 seconds becomes 3,000,000,000 ms, which is above the
        // int maximum of 2,147,483,647.
        eventTermText.setText(DateFormatter.format(event.started_at * 1000L) + " - " + DateFormatter.format(event.ended_at * 1000L));

        eventDescriptionText.setText(event.event_description);

    }

    /**
     * Replaces the shown event and redraws at once; the text views must already be bound.
     */
    public void updateEvent(Event event) {
        this.event = event;
        updateViews();
    }
}
