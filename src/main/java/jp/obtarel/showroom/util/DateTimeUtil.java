/*
 * Turns epoch timestamps into display strings through the Android date utilities and compares them
 * by calendar day, all in the device's default time zone. formatDate is the hub: in localized mode
 * it builds a numeric pattern from the device's date-order setting, otherwise it maps the year
 * mode onto DateUtils flags via getDateFormatFlag; formatDateTime joins that result with
 * formatTime. Second-based inputs are multiplied by 1000 first.
 */
package jp.obtarel.showroom.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;

import jp.obtarel.showroom.App_;

public class DateTimeUtil {

    /**
     * Year modes for formatDate: NEVER hides the year, ALWAYS shows it, DYNAMICALY shows it only
     * when the date falls outside the current year.
     */
    public static final int YEAR_MODE_NEVER_SHOW = 1;
    public static final int YEAR_MODE_SHOW_ALWAYS = 2;
    public static final int YEAR_MODE_SHOW_DYNAMICALY = 3;

    public static long secToMsec(String sec) {
        return secToMsec(Long.parseLong(sec));
    }

    public static long secToMsec(long sec) {
        // Non-numeric text makes parseLong throw NumberFormatException; the multiplication is
        // unchecked, so values beyond Long.MAX_VALUE / 1000 wrap.
        return sec * 1000;
    }

    public static String formatDate(long date) {
        return formatDate(date, YEAR_MODE_SHOW_DYNAMICALY, true);
    }

    public static String formatDate(long date, int yearMode, boolean localized) {

        if (localized) {
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar cal_arg = Calendar.getInstance();
            cal_arg.setTimeInMillis(date);
            int argYear = cal_arg.get(Calendar.YEAR);

            // Any yearMode other than the two cases below, unknown values included, keeps the year
            // shown.
            boolean showYear = true;
            if (yearMode == YEAR_MODE_NEVER_SHOW) {
                showYear = false;
            } else if (argYear == nowYear && yearMode == YEAR_MODE_SHOW_DYNAMICALY) {
                showYear = false;
            }

            char[] df = DateFormat.getDateFormatOrder(App_.getInstance());
            String dfc = "";
            // Builds a slash-separated pattern in the device's order: y, M, d with the year shown
            // gives "yyyy/MM/dd", without it "MM/dd"; non-year fields are doubled into two-digit
            // patterns such as "dd".
            for (char c : df) {
                switch (c) {
                case 'y':
                    if (showYear) {
                        if (!dfc.isEmpty()) {
                            dfc += "/";
                        }
                        dfc += "yyyy";
                    }
                    break;
                default:
                    if (!dfc.isEmpty()) {
                        dfc += "/";
                    }
                    dfc += String.valueOf(c) + String.valueOf(c);
                    break;
                }
            }
            return (String) DateFormat.format(dfc, date);
        } else {
            int flag = getDateFormatFlag(date, yearMode, localized);
            return DateUtils.formatDateTime(App_.getInstance(), date, flag);
        }
    }

    private static int getDateFormatFlag(long date, int yearMode, boolean localized) {
        // FORMAT_SHOW_DATE is always set; an unrecognised yearMode adds no year flag and leaves
        // the choice to DateUtils.
        int flag = DateUtils.FORMAT_SHOW_DATE;
        if (localized) {
            flag |= DateUtils.FORMAT_NUMERIC_DATE;
        }
        switch (yearMode) {
        case YEAR_MODE_NEVER_SHOW:
            flag |= DateUtils.FORMAT_NO_YEAR;
            break;
        case YEAR_MODE_SHOW_ALWAYS:
            flag |= DateUtils.FORMAT_SHOW_YEAR;
            break;
        case YEAR_MODE_SHOW_DYNAMICALY:
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar cal_arg = Calendar.getInstance();
            cal_arg.setTimeInMillis(date);
            int argYear = cal_arg.get(Calendar.YEAR);
            if (argYear == nowYear) {
                flag |= DateUtils.FORMAT_NO_YEAR;
            } else {
                flag |= DateUtils.FORMAT_SHOW_YEAR;
            }
            break;
        default:
            break;
        }
        return flag;
    }

    public static String formatTime(long date) {
        return DateUtils.formatDateTime(App_.getInstance(), date, DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatDateTime(long date) {
        return formatDateTime(date, true);
    }

    public static String formatDateTime(long date, boolean localized) {
        return formatDate(date, YEAR_MODE_SHOW_DYNAMICALY, localized) + " " + formatTime(date);
    }

    public static boolean isSameDateSec(String dateSec1, String dateSec2) {
        return isSameDateMsec(Long.parseLong(dateSec1) * 1000, Long.parseLong(dateSec2) * 1000);
    }

    public static boolean isSameDateSec(long dateSec1, long dateSec2) {
        return isSameDateMsec(dateSec1 * 1000, dateSec2 * 1000);
    }

    public static boolean isSameDateMsec(String dateMsec1, String dateMsec2) {
        return isSameDateMsec(Long.parseLong(dateMsec1), Long.parseLong(dateMsec2));
    }

    /**
     * Same day means same YEAR and DAY_OF_YEAR in the default time zone, so 23:59 and 00:01 of the
     * next day differ though two minutes apart.
     */
    public static boolean isSameDateMsec(long dateMsec1, long dateMsec2) {
        Calendar cal_arg1 = Calendar.getInstance();
        cal_arg1.setTimeInMillis(dateMsec1);
        Calendar cal_arg2 = Calendar.getInstance();
        cal_arg2.setTimeInMillis(dateMsec2);

        return cal_arg1.get(Calendar.YEAR) == cal_arg2.get(Calendar.YEAR)
                && cal_arg1.get(Calendar.DAY_OF_YEAR) == cal_arg2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Expects a Calendar month constant, where JANUARY is 0.
     */
    public static String getShortMonthString(int month) {
        return DateUtils.getMonthString(month, DateUtils.LENGTH_SHORT);
    }

    /**
     * Expects a Calendar day constant, starting at SUNDAY = 1.
     */
    public static String getShortWeekdayString(int weekday) {
        return DateUtils.getDayOfWeekString(weekday, DateUtils.LENGTH_SHORT);
    }
}
