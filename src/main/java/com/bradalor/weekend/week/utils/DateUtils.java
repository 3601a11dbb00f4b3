package com.bradalor.weekend.week.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the activity calendar. The range ends are "yyyy-MM-dd", as the calendar requests'
 * begin_date and end_date take them. Weeks run Monday to Sunday, so "this weekend" on a Sunday is
 * yesterday and today.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK 1 (SUNDAY) to 7 (SATURDAY), so the order
     * must not change.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getSaturday() {
        return dayOfThisWeek(Calendar.SATURDAY);
    }

    public static String getSunday() {
        return dayOfThisWeek(Calendar.SUNDAY);
    }

    /**
     * 0 months ahead is the current month; the next-month pair below passes 1.
     */
    public static String getFirstDayOfMonth() {
        return dayOfMonth(0, true);
    }

    public static String getLastDayOfMonth() {
        return dayOfMonth(0, false);
    }

    public static String getNextMonthFirst() {
        return dayOfMonth(1, true);
    }

    public static String getNextMonthEnd() {
        return dayOfMonth(1, false);
    }

    /**
     * The current month, 1 to 12.
     */
    public static int getToMonth() {
        // Calendar.MONTH counts from 0, so one is added.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getNow(String pattern) {
        return dateToString(new Date(), pattern);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date stringtoDate(String dateStr, String pattern) {
        try {
            // A new format on every call, since a SimpleDateFormat must not be shared across
            // threads. Locale.US keeps the digits and names independent of the device locale.
            return new SimpleDateFormat(pattern, Locale.US).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns "" for a null date.
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Weekday name of a "yyyy-MM-dd" date, e.g. "2015-03-07" gives "星期六"; "" when it does not
     * parse.
     */
    public static String getWeek(String dateStr) {
        Date date = stringtoDate(dateStr, DAY_PATTERN);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs 1 to 7, so minus one indexes WEEK_NAMES from 0.
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Day of the month, 1 to 31.
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static String dayOfThisWeek(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        // Days since this week's Monday: Monday 0 ... Sunday 6.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int target = (dayOfWeek + 5) % 7;
        // On a Wednesday, fromMonday is 2 and Saturday's target is 5, so the date moves 3 days
        // ahead. On a Sunday, fromMonday is 6, so Saturday moves 1 day back.
        calendar.add(Calendar.DAY_OF_MONTH, target - fromMonday);
        return dateToString(calendar.getTime(), DAY_PATTERN);
    }

    private static String dayOfMonth(int monthsAhead, boolean first) {
        Calendar calendar = Calendar.getInstance();
        // Starting from day 1 means the month add never has to clamp a day such as the 31st.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsAhead);
        if (!first) {
            // getActualMaximum gives 28 to 31 for that month, e.g. 29 for a leap-year February.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return dateToString(calendar.getTime(), DAY_PATTERN);
    }
}
