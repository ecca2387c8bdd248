/*
 * Subclass of TimeTableListItem that inflates the timetable_cell layout into itself, looks up its
 * child views and injects the app object. The constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * runs onViewChanged to fill the view fields and then afterViews. Create instances with build(),
 * or through XML inflation that calls onFinishInflate, before setting data; otherwise the fields
 * stay null.
 */
package jp.obtarel.showroom.feature.timetable;

import android.view.View;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.R.id;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeTableListItem_ extends TimeTableListItem implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


  /**
   * Keeps the layout from being inflated twice when onFinishInflate is called both by build and by
   * the framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TimeTableListItem_(Context context) {
    super(context);
    init_();
  }

  public static TimeTableListItem build(Context context) {
    TimeTableListItem_ instance = new TimeTableListItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.timetable_cell, this);
      onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The notifier used for registration is held statically, so this instance's notifier is
    // swapped in only while registering and the previous one is restored afterwards. This keeps
    // the listener off any other notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    app = App_.getInstance();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    card = (CardView) hasViews.internalFindViewById(id.card);
    followButton = (ImageView) hasViews.internalFindViewById(id.followButton);
    mainName = (TextView) hasViews.internalFindViewById(id.mainName);
    label = (TextView) hasViews.internalFindViewById(id.label);
    cardLayout = (RelativeLayout) hasViews.internalFindViewById(id.cardLayout);
    startedAt = (TextView) hasViews.internalFindViewById(id.startedAt);
    roomImage = (ImageView) hasViews.internalFindViewById(id.roomImage);
    viewer = (LinearLayout) hasViews.internalFindViewById(id.viewer);
    viewerNum = (TextView) hasViews.internalFindViewById(id.viewerNum);
    afterViews();
  }
}
