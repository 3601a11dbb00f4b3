/*
 * Checks the two album screens that extend `BaseAlbumDetailActivity`. One loads an album from a
 * numeric `album_id`; the other takes a comma-separated string of activity ids. `open()` builds
 * either screen and waits for its adapter to fill, and `row()` inflates a row straight from that
 * adapter. The favourite test drives the menu button twice: signed out, it routes to login; signed
 * in, each tap toggles the album on the stub server and sends one `KEY_USER_COLLECTION_CHANGED`
 * local broadcast. The session is cleared both before and after every test.
 */
package com.bradalor.weekend.week;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.config.CTLoginConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: an album by id (rows, a row opening its activity, favouring) and an album built from ids. */
public class AlbumDetailJobTest extends AppTestBase {

    @Before
    @After
    public void logOut() {
        CTLoginManager.getInstance().logOut();
    }

    /**
     * Generic over both screen types. It waits until `mAdapter` has at least one entry before
     * returning.
     */
    static <T extends BaseAlbumDetailActivity> T open(Class<T> type, Intent intent) throws Exception {
        final T album = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> album.mAdapter.getCount() > 0);
        return album;
    }

    /** The row's own view as the list shows it. */
    static View row(BaseAlbumDetailActivity album, int i) {
        // Passing a null `convertView` makes the adapter inflate a fresh view, so the row can be
        // read even when the `ListView` has not laid it out.
        return album.mAdapter.getView(i, null, album.mListView);
    }

    @Test
    public void albumRowsOpenTheirActivityAndTheSignedInMemberFavoursIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final AlbumDetailActivity album = open(AlbumDetailActivity_.class,
                new Intent(app, AlbumDetailActivity_.class).putExtra("album_id", 1L));
        assertEquals("崇明周末玩法", album.getSupportActionBar().getTitle());
        assertEquals(2, album.mAdapter.getCount());
        View first = row(album, 0);
        assertEquals("森林里骑车", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("\uffe588起", ((TextView) first.findViewById(R.id.moneyView)).getText().toString());
        // The click goes to the row's `R.id.activity` view, not through the list's item click.
        first.findViewById(R.id.activity).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(WeekWebActivityDetailActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, opened.getLongExtra("activityID", 0));

        // Not signed in: the favourite opens the login screen and sends nothing.
        await(() -> album.favoriteMenu.menuButton != null);
        album.favoriteMenu.menuButton.performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // Registers an account with the stub login service, signs in with `FilterActivityTest`'s
        // helper, and waits for member status, because login completes asynchronously.
        login.addAccount("13800000071", "album071", "Album Fan");
        FilterActivityTest.logIn("13800000071", "album071");
        await(() -> CTLoginManager.getInstance().getLoginStatus() == CTLoginConfig.LoginStatusEnum.MemberLogin);

        // The receiver is registered after login, so only the favourite toggles are counted. Each
        // tap must add exactly one broadcast, giving counts of 1 and then 2.
        final List<Intent> changes = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(album).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("KEY_USER_COLLECTION_CHANGED"));
        album.favoriteMenu.menuButton.performClick();
        await(() -> changes.size() == 1);
        // The stub server records favourites as `Type:id`.
        assertTrue(api.getAllFavorites().contains("Album:1"));
        assertEquals("已收藏", album.favoriteMenu.menuButton.getText().toString());
        album.favoriteMenu.menuButton.performClick();
        await(() -> changes.size() == 2);
        assertFalse(api.getAllFavorites().contains("Album:1"));
        assertEquals("收藏", album.favoriteMenu.menuButton.getText().toString());
    }

    @Test
    public void albumBuiltFromIdsListsThoseActivities() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Here `album_id` is a `String` of activity ids, unlike the `Long` id the other screen
        // takes. The title counts the activities, so two ids give two.
        VirtualAlbumDetailActivity album = open(VirtualAlbumDetailActivity_.class,
                new Intent(app, VirtualAlbumDetailActivity_.class).putExtra("album_id", "101,102"));
        assertEquals(2, album.mAdapter.getCount());
        assertEquals("朱家角水乡夜游", ((TextView) row(album, 1).findViewById(R.id.title)).getText().toString());
        // Activity 102 shows the free label instead of a price.
        assertEquals("免费", ((TextView) row(album, 1).findViewById(R.id.moneyView)).getText().toString());
        assertEquals("2个活动", album.getSupportActionBar().getTitle());
    }
}
