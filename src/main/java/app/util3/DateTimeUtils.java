/*
 * Formats timestamps into date and time strings and converts device time to server time. Date
 * formatting either builds a numeric pattern in the locale's field order or delegates to DateUtils
 * with flags from getDateFlags, and the fullness argument decides whether the year appears. The
 * server clock is one static offset that setServerTimeOffset stores and toServerTime adds. The day
 * helpers take epoch seconds and compare calendar days in the default time zone.
 */
package app.util3;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import analytics.AppLogger;
import app.di2.AppHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
	/**
	 * Shared mutable offset; it stays 0 until setServerTimeOffset is called.
	 */
	public static long serverTimeOffset = 0L;

	public static String formatDate(long timeMillis, int fullness, boolean formatByLocale) {
		if (formatByLocale) {
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeMillis);
			int year = calendar.get(Calendar.YEAR);

			// Fullness 1 never shows the year, 3 shows it only outside the current year, and any
			// other value, including 2, always shows it.
			boolean includeYear = fullness != 1 &&
					(year != currentYear || fullness != 3);

			char[] dateFormatOrder;
			try {
				dateFormatOrder = android.text.format.DateFormat.getDateFormatOrder(AppHolder.getApp());
			} catch (IllegalArgumentException e) {
				AppLogger.logError(e);
				// Falls back to year, month, day order when the locale order cannot be read.
				dateFormatOrder = new char[]{'y', 'M', 'd'};
			}

			String format = "";
			// Each non-year field is doubled and the fields are joined with slashes; for the order
			// d, M, y with the year included this gives "dd/MM/yyyy".
			for (char formatChar : dateFormatOrder) {
				if (formatChar == 'y') {
					if (includeYear) {
						if (!format.isEmpty()) {
							format += "/";
						}
						format += "yyyy";
					}
					continue;
				}
				if (!format.isEmpty()) {
					format += "/";
				}
				format += "" + formatChar + formatChar;
			}
			return (String) android.text.format.DateFormat.format(format, timeMillis);
		} else {

			int flags = getDateFlags(timeMillis, fullness, formatByLocale);
			return DateUtils.formatDateTime(AppHolder.getApp(), timeMillis, flags);
		}
	}

	public static String formatDateAndTimeWithYear(long timeMillis) {
		return formatDateAndTime(timeMillis, true);
	}

	public static String formatDateAndTime(long timeMillis, boolean formatByLocale) {
		return formatDate(timeMillis, 3, formatByLocale) + " " + formatTime(timeMillis);
	}

	public static String formatTime(long timeMillis) {
		return DateUtils.formatDateTime(AppHolder.getApp(), timeMillis, DateUtils.FORMAT_SHOW_TIME);
	}

	public static String formatDateTime(long timeMillis) {
		return DateUtils.formatDateTime(AppHolder.getApp(), timeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
	}

	public static long getServerTimeMillis() {
		return toServerTime(System.currentTimeMillis());
	}

	public static long toServerTime(long timeMillis) {
		return timeMillis + serverTimeOffset;
	}

	public static long currentTimeSeconds() {
		long now = System.currentTimeMillis();
		return now / 1000;
	}

	public static int getDateFlags(long timeMillis, int fullness, boolean formatByLocale) {
		int result;
		if (formatByLocale) {
			result = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE;
		} else {
			result = DateUtils.FORMAT_SHOW_DATE;
		}
		// Values other than 1, 2 and 3 add no year flag, leaving that choice to DateUtils.
		switch (fullness) {
			case 1:
				result |= DateUtils.FORMAT_NO_YEAR;
				break;
			case 2:
				result |= DateUtils.FORMAT_SHOW_YEAR;
				break;
			case 3: {
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(timeMillis);
				int year = calendar.get(Calendar.YEAR);
				if (year == currentYear) {
					result |= DateUtils.FORMAT_NO_YEAR;
				} else {
					result |= DateUtils.FORMAT_SHOW_YEAR;
				}
				break;
			}
		}
		return result;
	}

	public static int daysSinceNow(long serverSeconds) {
		return daysBetween(new Date(), serverSeconds);
	}

	/**
	 * Returns -1 for a target already past, 0 for the same calendar day, and otherwise whole
	 * 24-hour spans, truncated; a target 36 hours ahead gives 1.
	 */
	public static int daysBetween(Date nowDate, long serverSeconds) {
		Date targetDate = new Date(serverSeconds * 1000);

		if (isInPast(serverSeconds)) {
			return -1;
		}
		if (DateTimeUtils.isSameDay(nowDate.getTime(), targetDate.getTime())) {
			return 0;
		}

		long nowTime = nowDate.getTime();
		long targetTime = targetDate.getTime();
		long diff = Math.abs(targetTime - nowTime);
		return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	public static boolean isInPast(long target) {
		// The target seconds are multiplied by 1000 before being compared with the current time.
		return (new Date().after(new Date(target * 1000)));
	}

	public static boolean isSameDay(long firstTime, long targetTime) {
		Calendar firstCal = Calendar.getInstance();
		firstCal.setTimeInMillis(firstTime);
		Calendar targetCal = Calendar.getInstance();
		targetCal.setTimeInMillis(targetTime);


		if (firstCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) &&
				firstCal.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}

	public static boolean isSameDayString(String first, String target) {
		// Both strings hold epoch seconds; a non-numeric string makes parseLong throw
		// NumberFormatException.
		return isSameDay(Long.parseLong(first) * 1000, Long.parseLong(target) * 1000);
	}

	public static long secondsToMillis(long seconds) {
		return seconds * 1000;
	}

	public static long parseSecondsToMillis(String seconds) {
		return secondsToMillis(Long.parseLong(seconds));
	}

	/**
	 * serversec - sysmtemSec
	 * @param serverSec サーバー時間(秒)
	 * @param systemSec システム時間(秒)
	 */
	public static void setServerTimeOffset(long serverSec, long systemSec) {
		serverTimeOffset = (serverSec - systemSec);
	}
}
