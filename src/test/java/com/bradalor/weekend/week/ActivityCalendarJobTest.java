/*
 * Drives the activity calendar screen under Robolectric and checks its weekend tab and month tab
 * against the stub API server. `open()` builds the screen and waits until both tab lists are
 * filled. `positionOf()` finds an activity row by id so it can be read and tapped. The first test
 * checks the tab titles, the parameters of the `activities/calendar.json` request for the coming
 * Saturday and Sunday, one row's text, and the detail screen that row opens. The second walks the
 * month list, checking that headers and rows are ordered and that the list is selected at today's
 * header.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.ActivityItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import stubs.api.WeekendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the activity calendar's tabs over activities/calendar.json. */
public class ActivityCalendarJobTest extends AppTestBase {

    /**
     * Builds the screen through its generated `_` subclass, then waits until both the weekend list
     * and the current-month list report more than two items, because both are filled
     * asynchronously after setup. Idling the main looper afterwards runs pending layout work, so
     * callers can reach rows through `getChildAt`.
     */
    static WeekActivityCalendarActivity open() throws Exception {
        final WeekActivityCalendarActivity cal = Robolectric.buildActivity(WeekActivityCalendarActivity_.class).setup().get();
        await(() -> cal.weekListFragment.getListView().getCount() > 2
                && cal.currentMonthListFragment.getListView().getCount() > 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return cal;
    }

    /**
     * Scans adapter positions, skipping anything that is not an `ActivityItem` and any header
     * item, and returns the position of the first row with this id. The result is a list position,
     * so it can go straight to `performItemClick`. A missing id fails the test instead of
     * returning a sentinel.
     */
    static int positionOf(ListView list, long id) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof ActivityItem && !((ActivityItem) o).isHeader() && ((ActivityItem) o).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no activity " + id);
    }

    @Test
    public void weekendTabListsThisWeekendsActivitiesAndARowOpensIt() throws Exception {
        // Clears earlier recordings, so the request search below only sees what this screen asked
        // for.
        api.clearRecorded();
        WeekActivityCalendarActivity cal = open();
        assertEquals("活动日历", cal.getSupportActionBar().getTitle());
        // `nextOrSame(SUNDAY)` picks this week's Sunday, or today when today is a Sunday. The
        // weekend is that Sunday and the day before, so from a Wednesday it is the Saturday and
        // Sunday three and four days ahead.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        int month = LocalDate.now().getMonthValue();
        // The second and third tab titles are this month and the next. `month % 12 + 1` wraps
        // December to January: 12 gives 1, while 5 gives 6.
        assertEquals("这个周末|" + month + "月|" + (month % 12 + 1) + "月",
                cal.mAdapter.getPageTitle(0) + "|" + cal.mAdapter.getPageTitle(1) + "|" + cal.mAdapter.getPageTitle(2));
        // OR-accumulates over every recorded calendar request, so one request with all four
        // matching parameters is enough. On failure, the recorded request list becomes the
        // assertion message.
        boolean asked = false;
        for (WeekendApiServer.ReceivedRequest r : api.getRequests("activities/calendar.json")) {
            asked |= "ongoing".equals(r.getParam("type")) && "2".equals(r.getParam("city_id"))
                    && sunday.minusDays(1).toString().equals(r.getParam("begin_date"))
                    && sunday.toString().equals(r.getParam("end_date"));
        }
        assertTrue(api.getRequests("activities/calendar.json").toString(), asked);

        ListView week = cal.weekListFragment.getListView();
        int pos = positionOf(week, 102);
        // `getChildAt` indexes only the attached children, so the first visible position is
        // subtracted from the list position. This relies on the row being on screen.
        View row = week.getChildAt(pos - week.getFirstVisiblePosition());
        assertEquals("朱家角水乡夜游", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The expected range is month and day of the Saturday and the Sunday, without
        // zero-padding. Each end computes its own month, so a weekend that spans two months is
        // still matched.
        String range = sunday.minusDays(1).getMonthValue() + "月" + sunday.minusDays(1).getDayOfMonth() + "日~"
                + sunday.getMonthValue() + "月" + sunday.getDayOfMonth() + "日";
        assertEquals(range, ((TextView) row.findViewById(R.id.activityCount)).getText().toString());

        // The shadow only records the started intent. The test builds the detail screen from that
        // intent itself and waits for its title to load.
        week.performItemClick(row, pos, week.getItemIdAtPosition(pos));
        Intent next = shadowOf(cal).getNextStartedActivity();
        assertEquals(WeekWebActivityDetailActivity_.class.getName(), next.getComponent().getClassName());
        final WeekWebActivityDetailActivity detail = Robolectric.buildActivity(WeekWebActivityDetailActivity_.class, next).setup().get();
        await(() -> detail.titleView.getText().length() > 0);
        assertEquals("朱家角水乡夜游", detail.titleView.getText().toString());
    }

    /** The month tab: a header before each begin date, dates ascending, scrolled to today's header. */
    @Test
    public void monthTabHasOneHeaderPerDateInOrderAndScrollsToToday() throws Exception {
        WeekActivityCalendarActivity cal = open();
        ListView list = cal.currentMonthListFragment.getListView();
        String lastDate = "";
        int rows = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (!(o instanceof ActivityItem)) {
                continue;
            }
            ActivityItem item = (ActivityItem) o;
            if (item.isHeader()) {
                // Header titles are ISO dates, compared below with `today.toString()`, so string
                // order is date order. The strict `> 0` also fails on two headers for the same
                // date.
                assertTrue(item.getTitle() + " after " + lastDate, item.getTitle().compareTo(lastDate) > 0);
                lastDate = item.getTitle();
            } else {
                // Each activity row must begin on the date of the nearest header above it, which
                // keeps rows grouped under their own date.
                assertEquals(lastDate, item.getActivity_begin_date());
                rows++;
            }
        }
        assertTrue(rows >= 2);

        LocalDate today = LocalDate.now();
        // The fragment's selected position is where it scrolled. It must be a header whose title
        // is today's date.
        int selected = list.getSelectedItemPosition();
        ActivityItem todayHeader = (ActivityItem) list.getItemAtPosition(selected);
        assertTrue(todayHeader.isHeader());
        assertEquals(today.toString(), todayHeader.getTitle());
        View header = list.getChildAt(selected - list.getFirstVisiblePosition());
        // The day of the month is shown zero-padded to two digits.
        assertEquals(String.format("%02d", today.getDayOfMonth()), ((TextView) header.findViewById(R.id.dayView)).getText().toString());
        // `getDayOfWeek().getValue()` runs from 1 for Monday to 7 for Sunday, so subtracting 1
        // indexes the seven-character string. For example, Wednesday's value 3 picks index 2.
        assertEquals("星期" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1),
                ((TextView) header.findViewById(R.id.weekView)).getText().toString());
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", ((TextView) header.findViewById(R.id.dateView)).getText().toString());
    }
}
