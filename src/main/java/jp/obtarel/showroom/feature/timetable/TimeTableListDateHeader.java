/*
 * Day header view that shows the day of month and short weekday name for a Unix time in seconds.
 * It is coloured orange for today in the device time zone and in the body text colour otherwise.
 * The two text views are assigned by the generated subclass after inflation, so
 * setDateFromUnixTime must not be called before that.
 */
package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.DateTimeUtil;

/**
 *
 * タイムテーブル一覧画面の日付ヘッダー
 */
public class TimeTableListDateHeader extends FrameLayout {

    protected TextView wdayText;

    protected TextView dayText;

    public TimeTableListDateHeader(Context context) {
        super(context);
    }

    public void afterViews() {
    }

    /**
     * Today is matched by comparing year, month and day fields, so any time on the same calendar
     * day counts. Both branches set the colour explicitly because header views are reused across
     * days.
     */
    public void setDateFromUnixTime(long startedAt) {
        // 当日はオレンジにする
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR);
        int m = today.get(Calendar.MONTH);
        int d = today.get(Calendar.DAY_OF_MONTH);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateTimeUtil.secToMsec(startedAt));
        if( cal.get(Calendar.YEAR) == y &&
            cal.get(Calendar.MONTH) == m &&
            cal.get(Calendar.DAY_OF_MONTH) == d ) {

            dayText.setTextColor(getResources().getColor(R.color.app_orange));
            wdayText.setTextColor(getResources().getColor(R.color.app_orange));
        } else {
            dayText.setTextColor(getResources().getColor(R.color.app_text_body_light_on_white));
            wdayText.setTextColor(getResources().getColor(R.color.app_text_body_light_on_white));
        }

        dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed unchanged to the
        // formatter.
        wdayText.setText(DateTimeUtil.getShortWeekdayString(cal.get(Calendar.DAY_OF_WEEK)));
    }

}
