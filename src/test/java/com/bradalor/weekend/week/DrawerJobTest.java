/*
 * Exercises the main screen's navigation drawer: its rows, its header, its logout footer, and the
 * screens each row opens. `signIn()` logs the class's account in through the login screen.
 * `tapRow()` clicks a drawer row by title and returns the recorded intent, and `open()` checks
 * that intent's target before building the screen. `tapFavourite()` and `mapPlaces()` drive a
 * page's favourite button and read the vacation map list. Each test starts and ends signed out,
 * and the favourite test removes what it added to the stub server so later tests do not see it.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.R;
import com.bradalor.weekend.StartTest;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.model.v1.NavigationItem;
import com.bradalor.weekend.week.fragment.MyCollectionFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import stubs.api.WeekendApiServer;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.config.CTLoginConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the drawer's rows, its header and its logout footer. */
public class DrawerJobTest extends AppTestBase {

    /**
     * Registers the account once for the class with the stub login service. `signIn()` always uses
     * it.
     */
    @BeforeClass
    public static void account() {
        login.addAccount("13800000020", "secret20", "Cy Weekend");
    }

    /** Signed out before and after, so no other test inherits a session. */
    @Before
    @After
    public void signedOut() {
        CTLoginManager.getInstance().logOut();
    }

    /**
     * Submits the credentials through `LoginJobTest`'s helper and waits until the login screen
     * finishes itself, which marks a successful login.
     */
    static void signIn() throws Exception {
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        LoginJobTest.submit(screen, "13800000020", "secret20");
        await(screen::isFinishing);
    }

    /** Taps the drawer's row with this title and returns what it started. */
    static Intent tapRow(NewMainActivity main, String title) {
        // The drawer adapter also holds header and footer views, so only `NavigationItem` entries
        // are matched. The index is passed as both position and id, and the first row with the
        // title wins.
        ListView list = LoginJobTest.drawer(main).mDrawerListview;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NavigationItem && title.equals(((NavigationItem) item).getTitle())) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Asserts the intent's target class first, so a wrong route fails as a class-name mismatch
     * instead of building the wrong screen.
     */
    static <T extends AppCompatActivity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void logoutFromTheFooterEndsTheSession() throws Exception {
        signIn();
        NewMainActivity main = StartTest.start();
        ListView list = LoginJobTest.drawer(main).mDrawerListview;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position. The clickable view is found by
        // `R.id.footerView` inside it.
        View footer = adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.footerView);
        assertEquals("Cy Weekend", LoginJobTest.headerName(main).getText().toString());

        footer.performClick();
        // Confirms the logout dialog with its positive button. Idling the main looper then runs
        // the posted updates to the header name and the footer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(CTLoginConfig.LoginStatusEnum.LogOUT, CTLoginManager.getInstance().getLoginStatus());
        assertEquals("未登录", LoginJobTest.headerName(main).getText().toString());
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void pickingACityStoresItAndReloadsTheHomeTabs() throws Exception {
        NewMainActivity main = StartTest.start();
        final CityActivity screen = open(tapRow(main, "我的城市"), CityActivity_.class);
        final ListView cities = (ListView) screen.findViewById(R.id.listView);
        // The adapter holds six entries, not all of them cities, so each entry is checked with
        // `instanceof`.
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        int hangzhou = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            Object item = cities.getAdapter().getItem(i);
            if (item instanceof City) {
                TextView row = (TextView) cities.getAdapter().getView(i, null, cities).findViewById(R.id.titleView);
                // Only the current city, id 2, is drawn in the highlight colour; every other city
                // uses the dark font. City id 3 is remembered as the one to pick.
                int colour = screen.getResources().getColor(((City) item).getId() == 2 ? R.color.font_highlighted : R.color.font_dark);
                assertEquals(row.getText().toString(), colour, row.getCurrentTextColor());
                if (((City) item).getId() == 3) {
                    hangzhou = i;
                }
            }
        }

        // Records the request count, so the check below only looks at requests made after the
        // pick.
        final int before = api.getRequests().size();
        cities.performItemClick(cities.getAdapter().getView(hangzhou, null, cities), hangzhou, hangzhou);
        // Picking a city finishes the screen at once and stores its id and name on the
        // application.
        assertTrue(screen.isFinishing());
        assertEquals(3, WeekendApplication_.getInstance().getLocationCityID());
        assertEquals("杭州", WeekendApplication_.getInstance().getLocationCityName());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView drawerList = LoginJobTest.drawer(main).mDrawerListview;
        // Drawer position 1 shows the stored city name.
        assertEquals("杭州", ((TextView) drawerList.getAdapter().getView(1, null, drawerList).findViewById(R.id.location)).getText().toString());
        // Joins each new request as `path=city_id|` and waits until all three home endpoints have
        // been asked with `city_id` 3. The trailing `|` keeps an id such as 30 from matching.
        await(() -> {
            StringBuilder asked = new StringBuilder();
            for (WeekendApiServer.ReceivedRequest r : api.getRequests().subList(before, api.getRequests().size())) {
                asked.append(r.getPath()).append('=').append(r.getParam("city_id")).append('|');
            }
            return asked.indexOf("v2/activities.json=3|") >= 0 && asked.indexOf("v2/districts.json=3|") >= 0
                    && asked.indexOf("v2/inspirations.json=3|") >= 0;
        });
    }

    @Test
    public void signedOutTheMembersRowsOpenLogin() throws Exception {
        // the coupon URL fetched at the first start shows its row in the next main screen's drawer
        StartTest.start();
        NewMainActivity main = StartTest.start();
        // Signed out, each of these four member rows must route to the login screen instead of its
        // page.
        for (String row : new String[]{"我的订单", "我的收藏", "我的度假地图", "领取优惠"}) {
            assertEquals(row, LoginActivity_.class.getName(), tapRow(main, row).getComponent().getClassName());
        }
    }

    @Test
    public void signedInOrdersAndCouponOpenTheirPages() throws Exception {
        signIn();
        StartTest.start();
        NewMainActivity main = StartTest.start();
        WebActivity orders = open(tapRow(main, "我的订单"), WebActivity_.class);
        assertEquals("携程订单", orders.getSupportActionBar().getTitle());
        assertEquals("http://m.ctrip.com/webapp/myctrip/orders/allorders", shadowOf(orders.webview).getLastLoadedUrl());
        WebActivity coupon = open(tapRow(main, "领取优惠"), WebActivity_.class);
        assertEquals("领取优惠", coupon.getSupportActionBar().getTitle());
        // The coupon row loads the coupon URL that the application stored during startup, and the
        // loaded page is checked by its path.
        assertEquals(WeekendApplication_.getInstance().getCouponUrl(), shadowOf(coupon.webview).getLastLoadedUrl());
        assertTrue(coupon.webview.getUrl().endsWith("/pages/coupon.html"));
    }

    /** Taps the page's favourite item and waits for the change it announces. */
    static void tapFavourite(FavoriteMenu menu, String shown) throws Exception {
        // The menu button is created asynchronously, hence the first wait. The second wait is for
        // the button label to change, which happens once the toggle has been applied.
        await(() -> menu.menuButton != null);
        menu.menuButton.performClick();
        await(() -> shown.equals(menu.menuButton.getText().toString()));
    }

    /** The places that 我的度假地图 lists, once its answer is in. */
    static String mapPlaces(NewMainActivity main) throws Exception {
        // Opens the map from the drawer and waits for its loading view to hide. Each row's two
        // text views are joined as `name:place|`, so a map with no rows gives an empty string.
        AttractionMapActivity map = open(tapRow(main, "我的度假地图"), AttractionMapActivity_.class);
        await(() -> map.loadingView.getVisibility() == View.GONE);
        StringBuilder places = new StringBuilder();
        for (int i = 0; i < map.mListView.getAdapter().getCount(); i++) {
            View row = map.mListView.getAdapter().getView(i, null, map.mListView);
            places.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(':')
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('|');
        }
        return places.toString();
    }

    @Test
    public void signedInMemberFavoursAnActivityOnItsPageAndFindsItInCollectionAndMap() throws Exception {
        signIn();
        NewMainActivity main = StartTest.start();
        WeekWebActivityDetailActivity activity = Robolectric.buildActivity(WeekWebActivityDetailActivity_.class,
                new Intent(main, WeekWebActivityDetailActivity_.class).putExtra("activityID", 102L)).setup().get();
        tapFavourite(activity.favoriteMenu, "已收藏");
        // No album screen is open here, so the album favourite goes straight through
        // `WeekendClient` with no-op callbacks. The wait then checks that the server holds both
        // favourites.
        WeekendClient.addToRequestQueue(WeekendClient.commitFavorites("Album", 2, "true", s -> { }, e -> { }));
        await(() -> api.getAllFavorites().containsAll(java.util.Arrays.asList("Activity:102", "Album:2")));

        MyCollectionActivity collection = open(tapRow(main, "我的收藏"), MyCollectionActivity_.class);
        // The list sits inside a pull-to-refresh view. The wrapped adapter's count leaves out
        // header and footer views.
        final ListView favourites = ((MyCollectionFragment) collection.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getPullToRefreshListView().getRefreshableView();
        await(() -> ((HeaderViewListAdapter) favourites.getAdapter()).getWrappedAdapter().getCount() >= 2);
        StringBuilder opened = new StringBuilder();
        // Clicks every adapter position, headers and footers included. Positions that start no
        // screen give a null intent and are skipped.
        for (int i = 0; i < favourites.getAdapter().getCount(); i++) {
            favourites.performItemClick(favourites.getAdapter().getView(i, null, favourites), i, i);
            Intent intent = shadowOf(collection).getNextStartedActivity();
            if (intent != null) {
                opened.append(intent.getComponent().getShortClassName()).append(intent.getExtras()).append('|');
            }
        }
        // Each recorded entry is the short class name followed by the extras bundle's
        // `toString()`, so class and id are matched together.
        assertTrue(opened.toString(), opened.toString().contains("AlbumDetailActivity_Bundle[{album_id=2}]"));
        assertTrue(opened.toString(), opened.toString().contains("WeekWebActivityDetailActivity_Bundle[{activityID=102}]"));
        String places = mapPlaces(main);
        assertTrue(places, places.contains("朱家角水乡夜游:朱家角古镇 · 青浦|"));

        // a second tap takes it off the map; the album goes too, so no other test finds it
        tapFavourite(activity.favoriteMenu, "收藏");
        WeekendClient.addToRequestQueue(WeekendClient.commitFavorites("Album", 2, "false", s -> { }, e -> { }));
        await(() -> !api.getAllFavorites().contains("Activity:102") && !api.getAllFavorites().contains("Album:2"));
        // With both favourites removed, the map list has no rows.
        assertEquals("", mapPlaces(main));
    }

    /** A collection load that ends while the list is detached lets the list load again once it is back. */
    @Test
    public void aCollectionLoadEndingWhileDetachedLetsTheRebuiltListLoad() throws Exception {
        // Created and started but not resumed, so the first favourites load is running when the
        // fragment is detached. After that load ends, re-attaching must send a new
        // `favorites.json` request.
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity_.class).create().start().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final MyCollectionFragment fragment = (MyCollectionFragment) collection.getSupportFragmentManager().findFragmentById(R.id.container);
        collection.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        await(() -> !fragment.isRefreshing());
        final int asked = api.getRequests("favorites.json").size();
        collection.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        await(() -> api.getRequests("favorites.json").size() > asked);
    }

    @Test
    public void suggestionsSendTextAndContact() throws Exception {
        NewMainActivity main = StartTest.start();
        final SuggestionsActivity screen = open(tapRow(main, "意见反馈"), SuggestionsActivity_.class);
        ((EditText) screen.findViewById(R.id.suggestionText)).setText("更多杭州的活动");
        ((EditText) screen.findViewById(R.id.contactText)).setText("ada@example.org");
        screen.findViewById(R.id.submit).performClick();
        await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("更多杭州的活动", api.getFeedback().get(api.getFeedback().size() - 1).get("text"));
        assertEquals("ada@example.org", api.getFeedback().get(api.getFeedback().size() - 1).get("contact"));
    }

    @Test
    public void clearCacheEmptiesTheImageDiskCache() throws Exception {
        NewMainActivity main = StartTest.start();
        // Saves three bytes in the image disk cache under a URL key. `get` returns the file that
        // backs that key.
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/images/x.png", new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        final File cached = ImageLoader.getInstance().getDiskCache().get("http://127.0.0.1/images/x.png");
        assertTrue(cached.exists());
        tapRow(main, "清空缓存");
        final String text = main.getString(R.string.clear_cache);
        // The clear-cache string shown as a toast marks the end of the clearing, after which the
        // cached file must be gone.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    /** Leaving the main screen while the cache is being cleared ends the clearing quietly. */
    @Test
    public void clearCacheEndsQuietlyAfterTheMainScreenIsGone() throws Exception {
        // `StartTest.start()` only supplies a context for the intent. The screen under test is
        // this separately controlled main screen.
        ActivityController<NewMainActivity_> screen = Robolectric.buildActivity(NewMainActivity_.class,
                new Intent(StartTest.start(), NewMainActivity_.class)).setup();
        tapRow(screen.get(), "清空缓存");
        // Destroys the screen right after the tap. The sleep lets the background clearing finish,
        // and idling runs anything it posted; no toast may appear.
        screen.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
