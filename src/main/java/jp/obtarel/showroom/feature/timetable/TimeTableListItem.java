/*
 * Renders one timetable entry as a card and reports taps on it. After the child views are bound,
 * afterViews sets up the card and a click listener. setTimeTableData fills the views from one
 * TimeTableData and stores it. A tap then posts that stored object on the app bus, wrapped in a
 * TimeTableListItemSelectedEvent. setTimeTableData must run before a tap or a hasCurrentBorder
 * call, since both read the stored data.
 */
package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.net.value.TimeTableData;
import jp.obtarel.showroom.util.DateTimeUtil;

public class TimeTableListItem extends FrameLayout {

  protected App app;

  protected CardView card;

  protected ImageView followButton;

  protected TextView mainName;

  protected TextView label;

  protected RelativeLayout cardLayout;

  protected TextView startedAt;

  protected ImageView roomImage;

  protected LinearLayout viewer;

  protected TextView viewerNum;

  /**
   * What the click listener and hasCurrentBorder read; only setTimeTableData assigns it.
   */
  TimeTableData timeTableData;

  public TimeTableListItem(Context context) {
    super(context);
  }


  public void afterViews() {
    card.setPreventCornerOverlap(false);

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        app.getBus().post(new TimeTableListItemSelectedEvent(timeTableData));
      }
    });
  }

  public void setTimeTableData(TimeTableData timeTableData) {
    this.timeTableData = timeTableData;

    Picasso.get()
        .load(timeTableData.image).into(roomImage);

    // 生放送の場合
    if (timeTableData.is_onlive) {
      viewer.setVisibility(VISIBLE);
      viewerNum.setText(String.valueOf(timeTableData.view_num));
    } else {
      viewer.setVisibility(GONE);
    }

    // started_at goes through DateTimeUtil.secToMsec before formatting, and the displayed text
    // gets a trailing suffix character.
    long msec = DateTimeUtil.secToMsec(timeTableData.started_at);

    startedAt.setText(DateTimeUtil.formatTime(msec) + "\u301c");

    if (timeTableData.label != null) {
      label.setText(timeTableData.label.text);

      // mutate() gives this view its own drawable state, so recoloring one label does not recolor
      // the labels of other cells that use the same background resource. Color.parseColor throws
      // IllegalArgumentException if label.color is not a color string it recognizes.
      GradientDrawable bgShape = (GradientDrawable) label.getBackground().mutate();
      bgShape.setColor(Color.parseColor(timeTableData.label.color));

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        //noinspection deprecation
        label.setBackgroundDrawable(bgShape);
      } else {
        label.setBackground(bgShape);
      }

      label.setVisibility(VISIBLE);
      // With a label shown the name gets one line; without a label it gets two.
      mainName.setMaxLines(1);

    } else {
      label.setVisibility(GONE);
      mainName.setMaxLines(2);
    }

    mainName.setText(timeTableData.main_name);

    followButton.setVisibility(timeTableData.is_follow ? View.VISIBLE : View.GONE);
  }

  public TimeTableData getTimeTableData() {
    return timeTableData;
  }

  /**
   * Delegates to TimeTableData.isCurrent, so it throws NullPointerException if no data has been
   * bound yet.
   */
  public boolean hasCurrentBorder() {
    return timeTableData.isCurrent();
  }

  /**
   * Payload posted on the app bus when a card is tapped, carrying the entry that card was bound
   * to.
   */
  public static class TimeTableListItemSelectedEvent {

    public TimeTableData timeTableData;

    public TimeTableListItemSelectedEvent(TimeTableData timeTableData) {
      this.timeTableData = timeTableData;
    }
  }
}
