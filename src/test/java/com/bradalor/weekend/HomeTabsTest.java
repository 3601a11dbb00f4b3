/*
 * Drives the main screen's three home tabs through the app's real start path and checks each tab
 * against the data the test API serves. Each test first calls StartTest.start, which runs the
 * splash and returns a NewMainActivity whose activities list already holds rows. The tests then
 * read adapters and click rows, filter popups and tags. Right after each click they pop the next
 * started intent with shadowOf(main).getNextStartedActivity, so each assertion reads the intent
 * that click produced. The last test closes a main screen, then broadcasts a city change and a
 * logout and checks that nothing it shows has changed.
 */
package com.bradalor.weekend;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.view.viewpager.AutoScrollViewPager;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.bradalor.weekend.week.fragment.NewNavigationDrawerFragment;
import com.bradalor.weekend.week.fragment.home.ActivityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4: the three home tabs of the main screen. */
public class HomeTabsTest extends AppTestBase {

    /** Job 2: the city's activities with their banner; the two filter popups, the sort and a row. */
    @Test
    public void activitiesTabListsBannerFiltersSortsAndOpensAnActivity() throws Exception {
        NewMainActivity main = StartTest.start();
        ActivityFragment tab = main.activityFragment;
        ListView list = tab.getListView();
        // The list is wrapped in a HeaderViewListAdapter because the banner sits in a header row.
        // getWrappedAdapter counts only the activity rows, so the 7 checked next excludes the
        // header.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The tab's first load asked v2/activities.json for city 2, the city the start path
        // selected.
        assertEquals("city_id=2", api.getLastRequest("v2/activities.json").getQuery());
        assertEquals(7, adapter.getWrappedAdapter().getCount());
        // Position 0 of the wrapping adapter is the banner header, so building it gives the view
        // that holds the pager.
        AutoScrollViewPager banner = (AutoScrollViewPager) adapter.getView(0, null, list).findViewById(R.id.autoScrollViewPager);
        assertEquals(3, banner.getAdapter().getCount());
        // Clicking the cover of the first banner page opens the album detail for that page's
        // album, id 1.
        banner.getChildAt(0).findViewById(R.id.activity_banner_item_cover).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals(1L, album.getLongExtra("album_id", 0));

        // Both filter popups fill their right-hand lists from requests that answer later, so the
        // test waits until both have rows before clicking into them.
        await(() -> tab.destinationFilterView.rightListView.getAdapter().getCount() > 0
                && tab.inspirationsFilterView.rightListView.getAdapter().getCount() > 0);
        // performClick opens the district popup, and the item click at position 1 picks the second
        // entry, which opens FilterActivity for district 22.
        tab.destinationFilterView.performClick();
        tab.destinationFilterView.rightListView.performItemClick(null, 1, 1);
        Intent district = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity_.class.getName(), district.getComponent().getClassName());
        assertEquals("朱家角", district.getStringExtra("title"));
        assertEquals(22L, district.getLongExtra("district_id", 0));

        // The inspirations popup has two levels: the test picks the third entry on the left, then
        // the first entry on the right, and only the right pick starts FilterActivity.
        tab.inspirationsFilterView.performClick();
        tab.inspirationsFilterView.leftListView.performItemClick(null, 2, 2);
        tab.inspirationsFilterView.rightListView.performItemClick(null, 0, 0);
        Intent inspiration = shadowOf(main).getNextStartedActivity();
        assertEquals("展览", inspiration.getStringExtra("title"));
        assertEquals(531L, inspiration.getLongExtra("inspiration_id", 0));

        // Opening the sort popup and picking its third entry both relabels the sort item and
        // reorders the rows, so the first activity row becomes id 104.
        tab.distanceItem.performClick();
        tab.distanceItem.listView.performItemClick(null, 2, 2);
        assertEquals("价格从高到低", ((TextView) tab.distanceItem.findViewById(R.id.item)).getText().toString());
        // Adding getHeadersCount to the index skips the banner header, so this reads the first
        // activity row rather than the header.
        ActivityItem first = (ActivityItem) adapter.getItem(adapter.getHeadersCount());
        assertEquals(104L, first.getId());

        // The click position counts headers as well, so it targets the same first activity row; a
        // row click opens the web detail with that activity's id.
        list.performItemClick(null, adapter.getHeadersCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WeekWebActivityDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(104L, detail.getLongExtra("activityID", 0));

        // Each view returned is passed back as convertView for the next row, so every row after
        // the first reuses a view. A row that kept tags from the previous item would fail the
        // count below.
        View reused = null;
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            reused = adapter.getWrappedAdapter().getView(i, reused, list);
            assertEquals(((ActivityItem) adapter.getWrappedAdapter().getItem(i)).getCategories().size(),
                    ((ViewGroup) reused.findViewById(R.id.tagGroup)).getChildCount());
        }
    }

    /** Job 3: districts grouped by distance with their highlight tags; a district or a tag opens its filter. */
    @Test
    public void destinationsTabOpensTheFilterForADistrictOrAHighlight() throws Exception {
        NewMainActivity main = StartTest.start();
        final ListView list = main.destinationFragment.getListView();
        // Districts load asynchronously, so the test waits until the list has any rows before
        // building one.
        await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("崇明岛", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        assertEquals("2个玩法", ((TextView) row.findViewById(R.id.detailView)).getText().toString());
        ViewGroup tags = (ViewGroup) row.findViewById(R.id.tagGroup);
        assertEquals("农家采摘", ((TextView) tags.getChildAt(1)).getText().toString());

        // A click on a district row carries only that district's title and id.
        list.performItemClick(null, 2, 2);
        Intent district = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity_.class.getName(), district.getComponent().getClassName());
        assertEquals("朱家角", district.getStringExtra("title"));
        assertEquals(22L, district.getLongExtra("district_id", 0));

        // A click on a highlight tag carries both the district's title and id and the highlight's
        // own title and id, here district 21 and highlight 212.
        tags.getChildAt(1).performClick();
        Intent highlight = shadowOf(main).getNextStartedActivity();
        assertEquals("崇明岛", highlight.getStringExtra("title"));
        assertEquals("农家采摘", highlight.getStringExtra("filterTitle"));
        assertEquals(21L, highlight.getLongExtra("district_id", 0));
        assertEquals(212L, highlight.getLongExtra("district_highlight_id", 0));
    }

    /** Job 4: the city's inspirations with their children as tags; a tag opens that child's filter. */
    @Test
    public void inspirationsTabListsInspirationsAndATagOpensItsFilter() throws Exception {
        NewMainActivity main = StartTest.start();
        final ListView list = main.inspirationFragment.getListView();
        // The inspirations request is also made for city 2.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("city_id=2", api.getLastRequest("v2/inspirations.json").getQuery());
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("户外运动", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        View tag = ((ViewGroup) row.findViewById(R.id.tagGroup)).getChildAt(1);
        assertEquals("徒步登山", ((TextView) tag).getText().toString());

        tag.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("徒步登山", next.getStringExtra("title"));
        assertEquals(522L, next.getLongExtra("inspiration_id", 0));
    }

    /** The tabs' rows and loading views and the drawer's header name, as one text. */
    static String shown(NewMainActivity main, TextView name) {
        // The four values are joined with commas into one string, so a single equality check fails
        // if any one of them changed.
        return main.activityFragment.loadingView.getVisibility() + "," + main.destinationFragment.getListView().getAdapter().getCount()
                + "," + main.inspirationFragment.getListView().getAdapter().getCount() + "," + name.getText();
    }

    /** A closed main screen's tabs neither load nor change on a city change, and its drawer's header stays on a logout. */
    @Test
    public void aClosedMainScreenNoLongerHearsCityChangesOrLogouts() throws Exception {
        // A second main screen is built from its own intent after the start path has run, so it
        // can be closed without touching the screen the start path returned.
        ActivityController<NewMainActivity_> screen = Robolectric.buildActivity(NewMainActivity_.class,
                new Intent(StartTest.start(), NewMainActivity_.class)).setup();
        NewMainActivity main = screen.get();
        // The wait ensures that both lists have loaded and the activities tab has hidden its
        // loading view before the screen closes. Otherwise a late answer could change what is
        // shown and be mistaken for a reaction to the broadcasts.
        await(() -> main.destinationFragment.getListView().getCount() > 2 && main.inspirationFragment.getListView().getCount() > 2
                && main.activityFragment.loadingView.getVisibility() == View.GONE);
        // The drawer's header name is read from position 0 of its list.
        ListView drawer = ((NewNavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer)).mDrawerListview;
        TextView name = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.userName);
        // The screen runs through pause, stop and destroy, so from here on its receivers should no
        // longer react.
        screen.pause().stop().destroy();
        // The name is blanked after destroy, so any rewrite of the header by the logout broadcast
        // shows up as a difference.
        name.setText("");
        String before = shown(main, name);
        // The application's city is switched to id 3 before the broadcast, so a receiver that
        // still listened would reload for another city.
        City hangzhou = new City();
        hangzhou.setId(3);
        WeekendApplication_.getInstance().updateCity(hangzhou);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("KEY_LOACTION_CITY_CHANGED"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("KEY_USER_LOGOUT"));
        // Idling the looper runs the broadcasts. The sleep gives any request they started time to
        // answer, and the second idle runs that answer's main-thread callbacks before the final
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shown(main, name));
    }
}
