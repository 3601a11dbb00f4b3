/*
 * Tests how the home screen's activity tab and the filter screen sort their lists on the client,
 * and that neither asks for a second page. Each test opens a screen against the API server
 * AppTestBase starts, acts through the sort items or a scroll callback, and reads the shown item
 * ids back through the list adapter. The expected orders come from the seven items whose server
 * order is 101 to 107.
 */
package com.bradalor.weekend;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.week.FilterActivity;
import com.bradalor.weekend.week.FilterActivityTest;
import com.bradalor.weekend.week.FilterActivity_;
import com.bradalor.weekend.week.fragment.home.ActivityFragment;
import com.bradalor.weekend.week.fragment.home.FilterActivityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home lists' rules: the local sorts of ActivityFragment and FilterActivityFragment, and paging. */
public class HomeListRulesTest extends AppTestBase {

    /**
     * Reads ids from the wrapped adapter, so header and footer rows are skipped and index 0 is the
     * first item. The cast fails if the list is not wrapped in a HeaderViewListAdapter.
     */
    static List<Long> ids(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            ids.add(((ActivityItem) adapter.getWrappedAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /**
     * Opens the drop-down of distanceItem first, then clicks the row at position, passing the
     * position as the row id as well.
     */
    static void pick(ActivityFragment tab, int position) {
        tab.distanceItem.performClick();
        tab.distanceItem.listView.performItemClick(null, position, position);
    }

    /** Price ascending counts a missing price as 0; favourites sort descending; "默认排序" brings the server order back. */
    @Test
    public void activitiesTabSortsByPriceAndFavouritesAndRestoresTheServerOrder() throws Exception {
        ActivityFragment tab = StartTest.start().activityFragment;
        ListView list = tab.getListView();
        // In this data, the order expected from row 3 is the exact reverse of the order from row 1
        // (102 first becomes 102 second-to-last), and row 0 gives back 101 to 107.
        pick(tab, 1);
        assertEquals(Arrays.asList(102L, 107L, 105L, 101L, 103L, 106L, 104L), ids(list));
        pick(tab, 3);
        assertEquals(Arrays.asList(104L, 106L, 103L, 101L, 105L, 102L, 107L), ids(list));
        pick(tab, 0);
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L), ids(list));
    }

    /** The favourites item cycles ascending, descending, server order; the price item then starts over from ascending. */
    @Test
    public void filterListSortsByFavouritesThenPriceOneAtATime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity_.class).putExtra("title", "上海");
        FilterActivity activity = Robolectric.buildActivity(FilterActivity_.class, intent).setup().get();
        ListView list = FilterActivityTest.open(activity, "city_id=2").getListView();
        // Two clicks give the descending favourites order, which here is the reverse of the
        // ascending price order asserted further down.
        activity.distanceItem.performClick();
        activity.distanceItem.performClick();
        assertEquals(Arrays.asList(104L, 106L, 103L, 101L, 105L, 102L, 107L), ids(list));
        activity.distanceItem.performClick();
        assertEquals(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L), ids(list));
        // This fourth click starts the favourites cycle over, so the priceItem click that follows
        // has to reset it. The view state of 0 checked at the end shows that it did.
        activity.distanceItem.performClick();
        activity.priceItem.performClick();
        assertEquals(Arrays.asList(102L, 107L, 105L, 101L, 103L, 106L, 104L), ids(list));
        assertEquals(0, activity.distanceItem.getViewState());
    }

    /** Both lists come in one request: reaching the end asks for no next page and shows no loading footer. */
    @Test
    public void listsEndWithoutAskingForANextPage() throws Exception {
        ActivityFragment tab = StartTest.start().activityFragment;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity_.class).putExtra("title", "上海");
        FilterActivity activity = Robolectric.buildActivity(FilterActivity_.class, intent).setup().get();
        FilterActivityFragment filter = FilterActivityTest.open(activity, "city_id=2");
        // Counted after both lists have loaded, so only a request caused by the scrolls below
        // would raise it.
        int sent = api.getRequests("v2/activities.json").size();
        int tabRows = tab.getListView().getCount();
        // Calls onScroll as if the last row were the only one visible (first visible = rows - 1,
        // one visible, rows in total), which places the list at its end.
        tab.onScroll(tab.getListView(), tabRows - 1, 1, tabRows);
        int filterRows = filter.getListView().getCount();
        filter.onScroll(filter.getListView(), filterRows - 1, 1, filterRows);
        // The pause and the looper run give any background request time to be sent, and its
        // callbacks time to run, before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, api.getRequests("v2/activities.json").size());
        for (ListView list : Arrays.asList(tab.getListView(), filter.getListView())) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
            // The footer is the row just after the wrapped items, at headers plus item count. For
            // example, with one header and seven items it is row 8.
            View footer = adapter.getView(adapter.getHeadersCount() + adapter.getWrappedAdapter().getCount(), null, list);
            assertEquals(View.GONE, footer.findViewById(R.id.pull_to_refresh_more_content).getVisibility());
        }
    }
}
