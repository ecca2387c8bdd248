/*
 * Creates a SupportUserListView with its list layout inflated and its views bound. build runs the
 * constructor, which stores the event settings and registers the view with its own notifier, then
 * calls onFinishInflate. That inflates once and notifies. onViewChanged assigns the term, point
 * and list views and sets the update-term line, but it loads no data.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportUserListView_ extends SupportUserListView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating and binding twice.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public SupportUserListView_(Context context , int eventId, boolean isContributionRanking, int period) {
    super(context , eventId, isContributionRanking, period);
    init_();
  }

  public static SupportUserListView build(Context context , int eventId, boolean isContributionRanking, int period) {
    SupportUserListView_ instance_ = new SupportUserListView_(context , eventId, isContributionRanking, period);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    updateTermView = ((TextView) finder.internalFindViewById(R.id.update_term));
    yourPointView = ((TextView) finder.internalFindViewById(R.id.your_point));
    userList = ((LinearLayout) finder.internalFindViewById(R.id.user_list));
        // Uses the mode set by the constructor's setup, since that ran before the views were
        // bound.
        updateTermText();
      }

  public final void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    // Registers on this instance's notifier by making it current briefly, then restores the
    // previous one.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      FrameLayout.inflate(getContext(), R.layout.event_tab_inner_tab_support_user_list, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
