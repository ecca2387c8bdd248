/*
 * Finishes EventStateTabView by inflating the event_tab_inner_tab_event_state layout into itself,
 * binding every field view and hooking the level support user button to openContributorList. The
 * constructor registers the instance with its own notifier, and buildStateTab then calls
 * onFinishInflate, which inflates once and fires onViewChanged. onViewChanged binds the views and
 * calls refresh, so the first render happens during construction and needs an event that already
 * holds the data for the chosen mode.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Event;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventStateTabView_ extends EventStateTabView implements HasViews, OnViewChangedListener
{

  /**
   * Prevents a second inflation and a second binding pass if onFinishInflate runs again.
   */
  public boolean initialized = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public EventStateTabView_(Context context, int tabIndex, Event event, FragmentManager fragmentManager) {
    // The superclass stores tabIndex and event before anything is bound, so the render triggered
    // during the build sees them.
    super(context, tabIndex, event, fragmentManager);
    registerViewNotifier();
  }

  public final void registerViewNotifier() {
    // Makes this instance's notifier current while registering, then restores the previous one, so
    // the registration does not leak to other views.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.event_tab_inner_tab_event_state, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a wrong expected type fails where the result is assigned.
    return ((T) findViewById(id));
  }

  public static EventStateTabView buildStateTab(Context context, int tabIndex, Event event, FragmentManager fragmentManager) {
    // onFinishInflate is called directly because the view is built in code rather than from XML,
    // so the framework would not call it.
    EventStateTabView_ instance = new EventStateTabView_(context, tabIndex, event, fragmentManager);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews views) {
    this.rootLayout = ((LinearLayout) views.internalFindViewById(R.id.root_linear_layout));
    this.stateLabel = ((TextView) views.internalFindViewById(R.id.current_state_label));
    this.stateValue = ((TextView) views.internalFindViewById(R.id.current_state));
    this.eventDescription = ((TextView) views.internalFindViewById(R.id.event_description));
    this.eventDescriptionBlock = ((LinearLayout) views.internalFindViewById(R.id.event_description_block));
    this.targetPointBlock = ((LinearLayout) views.internalFindViewById(R.id.target_point_block));
    this.totalPointText = ((TextView) views.internalFindViewById(R.id.total_point));
    this.totalPointBlock = ((LinearLayout) views.internalFindViewById(R.id.total_point_block));
    this.nextStateText = ((TextView) views.internalFindViewById(R.id.next_state));
    this.nextStateLabel = ((TextView) views.internalFindViewById(R.id.next_state_label));
    this.nextStateLabels = ((RelativeLayout) views.internalFindViewById(R.id.next_state_labels));
    this.targetPointRemainText = ((TextView) views.internalFindViewById(R.id.target_point_remain));
    this.updateIntervalText = ((TextView) views.internalFindViewById(R.id.update_interval));
    this.targetPointRemainLabel = ((TextView) views.internalFindViewById(R.id.target_point_remain_label));
    this.circleGauge = ((ImageView) views.internalFindViewById(R.id.circle_gauge));
    this.targetPointText = ((TextView) views.internalFindViewById(R.id.target_point));
    this.supportDescription = ((TextView) views.internalFindViewById(R.id.description));
    this.supportGaugeBlock = ((LinearLayout) views.internalFindViewById(R.id.support_gauge_block));
    this.levelSupportUserBlock = ((RelativeLayout) views.internalFindViewById(R.id.level_support_user_block));
    View view_level_support_user_button = views.internalFindViewById(R.id.level_support_user_button);
    // The click listener is attached only if the layout contains this button.
    if (view_level_support_user_button != null) {
      view_level_support_user_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EventStateTabView_.this.openContributorList();
        }
      });
    }
    // Runs after every field is assigned, because render writes to nearly all of them.
    refresh();
  }
}
