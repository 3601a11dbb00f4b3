/*
 * Opens the app the way the launcher does and checks the hand-over to the main screen. start
 * builds the splash and advances the main looper 1.5 seconds so its delayed hand-over runs. It
 * then asserts that the started intent targets NewMainActivity_ and builds that activity from the
 * same intent, so any extras carry over. It returns only once the activities tab has a
 * header-wrapped adapter with at least one row, after a further 100 ms idle for posted work.
 */
package com.bradalor.weekend;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradalor.weekend.splash.SplashActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** Opens the app as the launcher does and returns the main screen it hands over to. */
    public static NewMainActivity start() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class, next).setup().get();
        // The instanceof test guards the cast below, since until loading has progressed the list
        // may hold another adapter or none.
        await(() -> main.activityFragment.getListView().getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) main.activityFragment.getListView().getAdapter()).getWrappedAdapter().getCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    @Test
    public void splashHandsOverToTheMainScreenListingTheCitysActivities() throws Exception {
        NewMainActivity main = start();
        ListView list = main.activityFragment.getListView();
        StringBuilder titles = new StringBuilder();
        // The loop runs over positions that include headers and keeps only ActivityItem rows,
        // which skips the banner header.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.bradalor.weekend.model.v1.ActivityItem) {
                titles.append(((com.bradalor.weekend.model.v1.ActivityItem) item).getTitle()).append('|');
            }
        }
        System.out.println(titles);
        // The wait passes only once the API server has recorded a registration, so the start path
        // is also checked to register the device.
        await(() -> !api.getRegistrations().isEmpty());
    }
}
