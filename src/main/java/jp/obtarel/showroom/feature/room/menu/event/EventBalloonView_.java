/*
 * Subclass of EventBalloonView that inflates room_menu_event_balloon into itself and binds its ten
 * child views. It also wires a click on background_card to showEventDialog and then calls
 * hideAndRefresh. create is the entry point from code: it builds the view with its room id, data
 * and fragment manager, then runs onFinishInflate. onFinishInflate inflates the layout once,
 * guarded by viewInflated, and fires this instance's notifier so that onViewChanged runs. The
 * balloon therefore comes back invisible with its gauge already filled, ready for animateOpen.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.net.value.EventAndSupport;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventBalloonView_
        extends EventBalloonView
        implements HasViews, OnViewChangedListener
{

    public boolean viewInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public EventBalloonView_(
            Context context, int roomId, EventAndSupport eventAndSupport, FragmentManager fragmentManager) {
        super(context, roomId, eventAndSupport, fragmentManager);
        init_();
    }

    /**
     * eventAndSupport must be non-null here, because binding ends in updateGauge, which reads it.
     */
    public static EventBalloonView create(
        		Context context, int roomId, EventAndSupport eventAndSupport, FragmentManager fragmentManager) {
        EventBalloonView_ instance = new EventBalloonView_(context, roomId, eventAndSupport, fragmentManager);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gaugeImage = ((ImageView) hasViews.internalFindViewById(R.id.circle_gauge));
        nextStateLabels = ((LinearLayout) hasViews.internalFindViewById(R.id.next_state_labels));
        nextStateLabel = ((TextView) hasViews.internalFindViewById(R.id.next_state_label));
        nextStateText = ((TextView) hasViews.internalFindViewById(R.id.next_state));
        targetPointRemainLabel = ((TextView) hasViews.internalFindViewById(R.id.target_point_remain_label));
        targetPointRemainText = ((TextView) hasViews.internalFindViewById(R.id.target_point_remain));
        textsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.texts));
        regularEventImage = ((ImageView) hasViews.internalFindViewById(R.id.regular_event_image));
        eventImage = ((AspectRatioImageView) hasViews.internalFindViewById(R.id.event_image));
        eventGauge = ((FrameLayout) hasViews.internalFindViewById(R.id.event_gauge));
        // The card is not kept in a field, since it is only needed for the click listener. A
        // layout without it binds normally but has no tap action.
        View view = hasViews.internalFindViewById(R.id.background_card);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEventDialog();
                }
            });
        }
        // Must come last, because updateGauge touches nearly every bound field.
        hideAndRefresh();
    }

    public final void init_() {
        // The static register call attaches to whichever notifier is current, so this instance's
        // notifier is swapped in for that call and the previous one restored.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Set before inflating, so a second call to onFinishInflate does not add the layout again.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.room_menu_event_balloon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
