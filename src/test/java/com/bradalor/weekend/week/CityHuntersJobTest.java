/*
 * Follows the city-hunter screens as a chain: the about page's link, the city's user list, one
 * hunter's profile, the apply screen, an experience's detail, and finally the activity page. At
 * each step the intent recorded by `shadowOf(...).getNextStartedActivity()` is used to build the
 * next screen, so the test proves each intent carries enough to load that page from the stub API.
 * Further tests cover an experience that fails to load, and list screens recreated with a restored
 * fragment.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityHuntersJobTest extends AppTestBase {

    @Test
    public void aboutPageLeadsToTheCitysHuntersTheirExperiencesAndTheActivity() throws Exception {
        AboutUsActivity_ about = Robolectric.buildActivity(AboutUsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity_.class)).setup().get();
        TextView link = (TextView) about.findViewById(R.id.activity);
        assertEquals("查看上海城市猎人", link.getText().toString());
        link.performClick();

        final UserListActivity_ users = Robolectric.buildActivity(UserListActivity_.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("上海城市猎人", users.getSupportActionBar().getTitle().toString());
        final ListView userList = users.lisFragment.getListView();
        // Footer views are subtracted so the wait ends at exactly two user rows.
        await(() -> userList.getAdapter().getCount() - userList.getFooterViewsCount() == 2);
        // The user list must ask for the city with `city_id` 2.
        assertEquals("2", api.getLastRequest("users.json").getParams().get("city_id"));
        View row = userList.getAdapter().getView(0, null, userList);
        assertEquals("小周", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        userList.performItemClick(row, 0, 0);

        final CityHunterUserActivity_ hunter = Robolectric.buildActivity(CityHunterUserActivity_.class,
                shadowOf(users).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) hunter.findViewById(R.id.username);
        await(() -> "小周".equals(name.getText().toString()));
        assertEquals("- 发表2篇体验文 -", ((TextView) hunter.findViewById(R.id.experiencesCountView)).getText().toString());

        // Clicks the action view of the toolbar menu item with id 100, rather than the menu item
        // itself.
        hunter.mToolbar.getMenu().findItem(100).getActionView().performClick();
        ApplyHunterActivity_ apply = Robolectric.buildActivity(ApplyHunterActivity_.class,
                shadowOf(hunter).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) apply.findViewById(R.id.single_text)).getText().toString().contains("申请方式"));

        ListView experiences = hunter.listFragment.getListView();
        // Header views come first in adapter positions, so the first experience sits at the header
        // count.
        int first = experiences.getHeaderViewsCount();
        View expRow = experiences.getAdapter().getView(first, null, experiences);
        assertEquals("崇明森林骑行一日游", ((TextView) expRow.findViewById(R.id.titleView)).getText().toString());
        experiences.performItemClick(null, first, 0);
        final WeekExperienceDetailActivity_ detail = Robolectric.buildActivity(WeekExperienceDetailActivity_.class,
                shadowOf(hunter).getNextStartedActivity()).setup().get();
        // The loading view turning `GONE` marks the end of loading, whether it succeeded or
        // failed. Here the success is checked through the name and the web view HTML.
        await(() -> detail.loadingView.getVisibility() == View.GONE);
        assertEquals("小周", ((TextView) detail.findViewById(R.id.username)).getText().toString());
        assertTrue(shadowOf(detail.webview).getLastLoadDataWithBaseURL().data.contains("崇明骑行的一天"));

        detail.findViewById(R.id.btn_view_activity).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeekWebActivityDetailActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(101L, open.getLongExtra("activityID", 0));
    }

    @Test
    public void anExperienceThatFailedToLoadOpensNoActivity() throws Exception {
        // With this experience failing to load, tapping the view-activity button must start
        // nothing. `getNextStartedActivity` returns null when no intent was recorded.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), WeekExperienceDetailActivity_.class).putExtra("experienceid", 999L);
        final WeekExperienceDetailActivity_ detail = Robolectric.buildActivity(WeekExperienceDetailActivity_.class, unknown).setup().get();
        await(() -> detail.loadingView.getVisibility() == View.GONE);
        detail.findViewById(R.id.btn_view_activity).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A screen recreated with its list fragment restored, as on rotation, shows that one list only. */
    @Test
    public void recreatedListScreensKeepOneList() {
        for (Class<? extends FragmentActivity> type : Arrays.asList(CityHunterUserActivity_.class,
                UserListActivity_.class, FeaturedActivity_.class, MyCollectionActivity_.class)) {
            // `recreate()` destroys the screen and rebuilds it from saved state, and the fragment
            // manager restores the list fragment. If creation then added a second fragment, the
            // container would hold two children instead of one.
            FragmentActivity screen = Robolectric.buildActivity(type).setup().recreate().get();
            assertEquals(type.getName(), 1, ((ViewGroup) screen.findViewById(R.id.container)).getChildCount());
        }
    }
}
