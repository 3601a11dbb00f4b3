/*
 * Drives FilterActivity under Robolectric against the recorded api server and checks its list,
 * toolbar, filter label and footer after each user step. Every step that changes the request goes
 * through open, which waits until the fragment's last v2/activities.json request carries exactly
 * the expected query and its rows are shown. The district test runs in a fixed order: sort taps, a
 * highlight pick, then two footer taps, one signed out and one signed in. That order matters
 * because the footer view and the session carry over between steps. logIn signs in outside the UI
 * by passing a LoginService token to ThreadPool and capturing the reply in a callback.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.week.fragment.home.FilterActivityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.bradalor.weekend.week.ctrip.helper.CtripViewDataHandler;
import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.sender.LoginService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: FilterActivity for a district: its list, price and favourites sort, the highlight popup, the footer page. */
public class FilterActivityTest extends AppTestBase {

    /**
     * Finds the fragment by its tag, then waits until four things hold: a request was recorded,
     * its query string equals the given one, the loading view is hidden, and the fragment reports
     * data. The query is compared as a whole string, so parameter order counts:
     * "district_id=21&city_id=2" would never match "city_id=2&district_id=21".
     */
    public static FilterActivityFragment open(FilterActivity activity, String query) throws Exception {
        final FilterActivityFragment fragment = (FilterActivityFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FilterActivityFragment");
        await(() -> api.getLastRequest("v2/activities.json") != null
                && query.equals(api.getLastRequest("v2/activities.json").getQuery())
                && fragment.loadingView.getVisibility() != android.view.View.VISIBLE && fragment.isHasData());
        // Runs UI work still posted to the main looper, so the list and labels are updated before
        // the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * HeaderViewListAdapter counts header rows first, so with one header the first data row sits
     * at position 1. Asking for getHeadersCount() therefore returns the first real ActivityItem.
     */
    public static long firstId(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((ActivityItem) adapter.getItem(adapter.getHeadersCount())).getId();
    }

    @Test
    public void districtListSortsFiltersByHighlightAndOpensTheFooterPageAfterLogin() throws Exception {
        // The district_id extra of 21 is what open expects to see as district_id=21 in the request
        // query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity_.class)
                .putExtra("title", "崇明岛").putExtra("district_id", 21L);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity_.class, intent).setup().get();
        FilterActivityFragment fragment = open(activity, "city_id=2&district_id=21");
        ListView list = fragment.getListView();
        assertEquals("崇明岛", activity.mToolbar.getTitle().toString());
        // getWrappedAdapter counts only data rows, not the header and footer, so 2 means two
        // activities were loaded.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("查看崇明岛全部商品", fragment.footerTextView.getText().toString());

        // Each price tap re-sorts the loaded rows in place, so the first row changes without a new
        // request. The first tap puts 107 first, the second flips the order to 101, and a distance
        // tap puts 107 first again.
        activity.priceItem.performClick();
        assertEquals(107L, firstId(list));
        activity.priceItem.performClick();
        assertEquals(101L, firstId(list));
        activity.distanceItem.performClick();
        assertEquals(107L, firstId(list));

        // The filter item's list pick at position 2, with id 2, is the one whose request adds
        // district_highlight_id=212. open waits for that exact query before the label and the
        // count of 1 are checked.
        activity.filterItem.performClick();
        activity.filterItem.listView.performItemClick(null, 2, 2);
        open(activity, "city_id=2&district_id=21&district_highlight_id=212");
        assertEquals("采摘", ((TextView) activity.filterItem.findViewById(R.id.item)).getText().toString());
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // The footer is the adapter's last position (getCount() - 1) and comes after all headers
        // and data rows. The same view object is tapped twice below, once signed out and once
        // signed in.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        android.view.View footer = adapter.getView(adapter.getCount() - 1, null, list);
        // Logging out first makes the tap start LoginActivity. The following null check shows that
        // no web page was started as well.
        CTLoginManager.getInstance().logOut();
        footer.performClick();
        Intent loginPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), loginPage.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a real sign-in the same footer opens WebActivity on the district page, whose path
        // carries the district id 21. The final logOut keeps the session from leaking into other
        // tests.
        login.addAccount("13800000005", "secret05", "Filter User");
        logIn("13800000005", "secret05");
        footer.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(api.getHost() + "/pages/districts/21.html", page.getStringExtra("url"));
        CTLoginManager.getInstance().logOut();
    }

    @Test
    public void inspirationListNarrowsToAPickedDistrict() throws Exception {
        // With only inspiration_id set, the query has no district_id, and the filter label shows
        // its default text rather than a place name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity_.class)
                .putExtra("title", "演出").putExtra("inspiration_id", 532L);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity_.class, intent).setup().get();
        FilterActivityFragment fragment = open(activity, "city_id=2&inspiration_id=532");
        assertEquals("目的地", ((TextView) activity.filterItem.findViewById(R.id.item)).getText().toString());

        // Picking position 2 inserts district_id=23 between city_id and inspiration_id. open waits
        // for that order exactly, after which the label, the footer text and the single row 103
        // all reflect the picked district.
        activity.filterItem.performClick();
        activity.filterItem.listView.performItemClick(null, 2, 2);
        open(activity, "city_id=2&district_id=23&inspiration_id=532");
        assertEquals("苏州", ((TextView) activity.filterItem.findViewById(R.id.item)).getText().toString());
        assertEquals("查看苏州全部商品", fragment.footerTextView.getText().toString());
        assertEquals(103L, firstId(fragment.getListView()));
        assertEquals(1, ((HeaderViewListAdapter) fragment.getListView().getAdapter()).getWrappedAdapter().getCount());
    }

    /** Signs in through the sign-in service as the login screen does. */
    static void logIn(String mobile, String password) throws Exception {
        // A one-element array lets the anonymous callback hand the reply back, since a local
        // variable used inside it must stay effectively final.
        final ResponseModel[] answer = new ResponseModel[1];
        SenderResultModel send = LoginService.getInstance().sendLogin(mobile, password);
        CtripViewDataHandler handler = new CtripViewDataHandler(send.getToken());
        handler.addServerInterface(new CtripServerInterfaceNormal() {
            @Override
            public void bussinessSuccess(String businessId, ResponseModel responseModel, boolean isGoback) {
                answer[0] = responseModel;
            }

            @Override
            public void bussinessFail(String businessId, ResponseModel responseModel, boolean isGoback) {
                answer[0] = responseModel;
            }
        });
        handler.setmIsGoback(true);
        // Starts the request for the token with a fresh Message. The reply reaches the handler's
        // callbacks later, which is why the await follows.
        ThreadPool.getInstance().getResponseModel(send.getToken(), handler, Message.obtain());
        await(() -> answer[0] != null);
        assertTrue(answer[0].isSuccess());
    }
}
