/*
 * Loads FeaturedActivity, waits for its fragment's rows, and checks that the first rows start
 * VirtualAlbumDetailActivity and AlbumDetailActivity with the right extras. The footer opens
 * AlbumListActivity, whose own list is then loaded and tapped. The second test checks that a load
 * ending while the fragment is detached still lets the rebuilt list load.
 */
package com.bradalor.weekend.week.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.AlbumListActivity_;
import com.bradalor.weekend.week.FeaturedActivity_;
import com.bradalor.weekend.week.VirtualAlbumDetailActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: featured topics open their album or activities, and the footer lists the city's albums. */
public class FeaturedJobTest extends AppTestBase {

    @Test
    public void featuredRowsAndAllAlbumsOpenTheAlbums() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity_.class);
        FeaturedActivity_ featured = Robolectric.buildActivity(FeaturedActivity_.class, start).setup().get();
        final FeaturedFragment fragment = (FeaturedFragment) featured.getSupportFragmentManager().findFragmentById(R.id.container);
        // Rows appear only after the device_notifications.json request, which must carry city_id
        // 2.
        await(() -> fragment.mAdapter.getCount() > 0);
        assertEquals("2", api.getLastRequest("device_notifications.json").getParam("city_id"));
        assertEquals("本周精选活动", ((android.widget.TextView) fragment.mAdapter.getView(0, null, null).findViewById(R.id.titleView)).getText().toString());

        ListView list = fragment.getListView();
        // List positions count header views first, so data row n sits at headers + n.
        int headers = list.getHeaderViewsCount();
        list.performItemClick(null, headers, 0);
        Intent activities = shadowOf(featured).getNextStartedActivity();
        assertEquals(VirtualAlbumDetailActivity_.class.getName(), activities.getComponent().getClassName());
        // The first row passes its ids as a comma-joined string extra, "101,102". The second
        // passes a single long album_id of 2, so the two extras must be read with different
        // getters.
        assertEquals("101,102", activities.getStringExtra("album_id"));
        list.performItemClick(null, headers + 1, 0);
        Intent album = shadowOf(featured).getNextStartedActivity();
        assertEquals(AlbumDetailActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals(2L, album.getLongExtra("album_id", 0));

        fragment.footerView.performClick();
        Intent all = shadowOf(featured).getNextStartedActivity();
        assertEquals(AlbumListActivity_.class.getName(), all.getComponent().getClassName());
        // The album list fragment is found by the tag "AlbumListActivity", and it reloads from
        // albums.json for city 2.
        AlbumListActivity_ albums = Robolectric.buildActivity(AlbumListActivity_.class, all).setup().get();
        final AlbumsListFragment albumsFragment = (AlbumsListFragment) albums.getSupportFragmentManager().findFragmentByTag("AlbumListActivity");
        await(() -> albumsFragment.mAdapter.getCount() > 0);
        assertEquals(3, albumsFragment.mAdapter.getCount());
        assertEquals("2", api.getLastRequest("albums.json").getParam("city_id"));
        ListView albumList = albumsFragment.getListView();
        // headers + 2 is the third album, which passes id 3.
        albumList.performItemClick(null, albumList.getHeaderViewsCount() + 2, 0);
        Intent third = shadowOf(albums).getNextStartedActivity();
        assertEquals(AlbumDetailActivity_.class.getName(), third.getComponent().getClassName());
        assertEquals(3L, third.getLongExtra("album_id", 0));
    }

    /** A load that ends while the list is detached lets the list load again once it is back. */
    @Test
    public void aLoadEndingWhileDetachedLetsTheRebuiltListLoad() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity_.class);
        // The activity is only created and started, not resumed, so idling lets the load begin
        // while the fragment is still attached.
        FeaturedActivity_ featured = Robolectric.buildActivity(FeaturedActivity_.class, start).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        final FeaturedFragment fragment = (FeaturedFragment) featured.getSupportFragmentManager().findFragmentById(R.id.container);
        // commitNow detaches at once, so the await below sees the load end while there is no view.
        // Reattaching must then produce rows again.
        featured.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        await(() -> !fragment.isRefreshing());
        featured.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        await(() -> fragment.mAdapter.getCount() > 0);
    }
}
