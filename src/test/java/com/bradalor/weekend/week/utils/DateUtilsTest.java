/*
 * Compares DateUtils' date strings with java.time values computed the same day. It covers the
 * weekend pair and the first and last days of this month and the next, all as yyyy-MM-dd strings
 * as LocalDate.toString gives them.
 */
package com.bradalor.weekend.week.utils;

import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;

/**
 * The date ranges the activity calendar's tabs send as begin_date and end_date.
 */
public class DateUtilsTest {

    @Test
    public void thisWeekendIsTheSaturdayAndSundayOfTheWeekFromMonday() {
        // nextOrSame returns today when today is a Sunday, so weeks run Monday to Sunday. On a
        // Sunday the expected weekend is yesterday and today; on a Monday it is the coming
        // Saturday and Sunday.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        assertEquals(sunday.minusDays(1).toString(), DateUtils.getSaturday());
        assertEquals(sunday.toString(), DateUtils.getSunday());
    }

    @Test
    public void monthTabsSpanThisMonthAndTheNextOneWholly() {
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(1).plusMonths(1);
        assertEquals(today.getMonthValue(), DateUtils.getToMonth());
        assertEquals(today.withDayOfMonth(1).toString(), DateUtils.getFirstDayOfMonth());
        // lastDayOfMonth follows the month's length, so in February the expected end is the 28th
        // or 29th.
        assertEquals(today.with(TemporalAdjusters.lastDayOfMonth()).toString(), DateUtils.getLastDayOfMonth());
        assertEquals(next.toString(), DateUtils.getNextMonthFirst());
        assertEquals(next.with(TemporalAdjusters.lastDayOfMonth()).toString(), DateUtils.getNextMonthEnd());
    }
}
