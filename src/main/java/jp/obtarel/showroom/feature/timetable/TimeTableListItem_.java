package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.R.id;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class TimeTableListItem_ extends TimeTableListItem implements a_2, b_2 {

  private boolean alreadyInflated_ = false;

  private final c onViewChangedNotifier_ = new c();

  public TimeTableListItem_(Context context) {
    super(context);
    init_();
  }

  /**
   * Views built in code get no inflation pass, so onFinishInflate is called here to inflate
   * timetable_cell and bind the views.
   */
  public static TimeTableListItem build(Context context) {
    TimeTableListItem_ instance = new TimeTableListItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Guards against inflating and binding twice if the framework calls onFinishInflate again
    // after build().
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.timetable_cell, this);
      onViewChangedNotifier_.a((a_2) this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    c previousNotifier = c.a(onViewChangedNotifier_);
    c.a((b_2) this);
    // app is set in the constructor, so it is ready before afterViews attaches the click listener.
    app = App_.getInstance();
    c.a(previousNotifier);
  }

  @Override
  public void onViewChanged(a_2 hasViews) {
    card = (CardView) hasViews.findViewById(id.card);
    followButton = (ImageView) hasViews.findViewById(id.followButton);
    mainName = (TextView) hasViews.findViewById(id.mainName);
    label = (TextView) hasViews.findViewById(id.label);
    cardLayout = (RelativeLayout) hasViews.findViewById(id.cardLayout);
    startedAt = (TextView) hasViews.findViewById(id.startedAt);
    roomImage = (ImageView) hasViews.findViewById(id.roomImage);
    viewer = (LinearLayout) hasViews.findViewById(id.viewer);
    viewerNum = (TextView) hasViews.findViewById(id.viewerNum);
    // Runs only after every field is assigned, because afterViews uses card.
    afterViews();
  }
}
